// Stand-in for the Otomod ad SDK's ad listener.
package com.otomod.ad.listener;

public interface O2OAdListener {

    void onAdFailed();

    void onAdSuccess();

    void onClick();

    void onClose();
}
