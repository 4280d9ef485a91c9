// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.listeners;

import java.util.HashMap;

public interface HashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}
