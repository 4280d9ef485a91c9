// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.listeners;

import com.payu.base.models.ApiResponse;

public interface VerifyServiceListener {
    void eligibilityDetails(ApiResponse apiResponse);
}
