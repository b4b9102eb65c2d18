/*
 * Builds SoftwhisperService clients through two ServiceFactory helpers; the base URL is the
 * testpatron.server system property, or a default host, followed by /api/.
 */
package com.Valsano.TestPatron.services.net.sw;

import es.sw.net.ServiceFactory;

public class SwApiFactory extends ServiceFactory {

	public static SoftwhisperService createRX() {
		return createRetrofitRxService(SoftwhisperService.class, System.getProperty("testpatron.server", "https://quizapp.example") + "/api/");
	}

	public static SoftwhisperService create() {
		return createRetrofitService(SoftwhisperService.class, System.getProperty("testpatron.server", "https://quizapp.example") + "/api/");
	}

}
