/*
 * Holds a fragment lifecycle provider so subclasses can bind their observables to it through
 * bindLyfeCicle; release drops the provider, so bindLyfeCicle has to be called before release.
 */
package com.Valsano.TestPatron.domain.usecase.abs;

import com.trello.rxlifecycle.FragmentLifecycleProvider;

import rx.Observable;

public abstract class AbsUseCase {

    private FragmentLifecycleProvider  provider;

    protected AbsUseCase(FragmentLifecycleProvider provider)  {
        this.provider = provider;

    }


    protected void release(){
        this.provider = null;
    }

    protected Observable.Transformer bindLyfeCicle(){
        return provider.bindToLifecycle();
    }
}
