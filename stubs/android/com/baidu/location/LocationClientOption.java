// Stand-in for the Baidu location SDK's LocationClientOption: whether a fix comes with its address.
package com.baidu.location;

public final class LocationClientOption {
    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
