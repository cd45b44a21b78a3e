package com.mivorio.dev375438.app480526.ads;

/** Where on a screen a banner goes. */
public enum AdPlacements {
    CONTENT
}
