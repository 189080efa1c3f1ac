// Stand-in for the GSDK library, which no registry serves here: the answer callback of GSDK.g().
package com.thegnomom.gsdk;

public interface IResponseResult {

    void onSuccess(boolean allowed);

    void onFailure();
}
