/*
 * IOException carrying the HTTP status of a failed response; toString appends the code directly
 * after the standard exception text.
 */
package com.Valsano.TestPatron.services.net.service.exception;

import java.io.IOException;

public class HttpException extends IOException {
    int code;

    public HttpException(int code) {
        super();
        this.code = code;
    }

    @Override
    public String toString() {
        return super.toString() + "http code: " + code;
    }
}
