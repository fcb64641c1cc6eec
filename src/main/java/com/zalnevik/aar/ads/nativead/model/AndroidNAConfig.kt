package com.zalnevik.aar.ads.nativead.model

/** The ad config that Unity passes as JSON; defaults keep missing keys from leaving nulls. */
data class AndroidNAConfig(val adUnitIds: List<String> = emptyList())
