package hce.session;

/**
 * Stand-in for the reader SDK (a device's SDK, which no registry serves): the card-emulation (NFC)
 * settings and their builder; the screen must be on unless the builder allows otherwise.
 */
public class NfcParamsWrapper implements NfcParamsSource {

    private final boolean screenOffAllowed;

    private NfcParamsWrapper(boolean screenOffAllowed) {
        this.screenOffAllowed = screenOffAllowed;
    }

    @Override
    public boolean isScreenOffAllowed() {
        return screenOffAllowed;
    }

    public static class NfcParamsBuilder {
        private boolean screenOffAllowed;

        public NfcParamsBuilder setScreenOffAllowed(boolean screenOffAllowed) {
            this.screenOffAllowed = screenOffAllowed;
            return this;
        }

        public NfcParamsSource build() {
            return new NfcParamsWrapper(screenOffAllowed);
        }
    }
}
