package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

import java.util.Date;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): a mobile key on the phone: the card number a
 * reader reads, whether it is activated, its validity, and the metadata its issuer gave it
 * (none on keys made here).
 */
public class OrigoMobileKey implements MobileKey {

    private final String cardNumber;
    private final boolean activated;
    private final Date beginDate;
    private final Date endDate;

    public OrigoMobileKey(String cardNumber, boolean activated, Date beginDate, Date endDate) {
        this.cardNumber = cardNumber;
        this.activated = activated;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Boolean isActivated() {
        return activated;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public KeyMetadataReader getKeyMetadata() {
        return new KeyMetadataReader(this);
    }

    @Override
    public byte[] getAdditionalMetadata(int tag) {
        return null;
    }
}
