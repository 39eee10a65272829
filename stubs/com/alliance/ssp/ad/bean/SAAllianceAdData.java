// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.bean;

import java.io.Serializable;

public class SAAllianceAdData implements Serializable {
    private final String tagCode;
    private final String price;
    private final String renderId;
    private final Material material;

    public SAAllianceAdData(String tagCode, String price, String renderId, Material material) {
        this.tagCode = tagCode;
        this.price = price;
        this.renderId = renderId;
        this.material = material;
    }

    public String gettagCode() {
        return tagCode;
    }

    public String getPrice() {
        return price;
    }

    public String getRenderId() {
        return renderId;
    }

    public Material getMaterial() {
        return material;
    }
}
