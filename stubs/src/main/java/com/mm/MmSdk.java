package com.mm;

import standin.ChannelSdk;

/**
 * Stand-in for the China Mobile MM billing SDK (移动MM渠道): a plain billing service (see {@link ChannelSdk}).
 */
public class MmSdk extends ChannelSdk {
}
