package com.iapppay;

import standin.ChannelSdk;

/**
 * Stand-in for the iapppay (爱贝) billing SDK (爱贝渠道): a plain billing service (see {@link ChannelSdk}).
 */
public class IappSdk extends ChannelSdk {
}
