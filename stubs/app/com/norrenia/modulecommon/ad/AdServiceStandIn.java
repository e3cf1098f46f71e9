package com.norrenia.modulecommon.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service (ad SDK and click reporting), which is not rebuilt: it only records
 * the ad id of each click.
 */
public class AdServiceStandIn implements IAdService {
    public final List<Long> clicks = new ArrayList<>();

    @Override
    public void onAdClick(long adId, long id, int style) {
        clicks.add(adId);
    }
}
