package sdk.indoor.location.internal.positioning;

/**
 * STAND-IN for the output type of the Estimote indoor positioning engine, which cannot be had
 * here: a position in the location's coordinates (metres), or being outside the location.
 */
public abstract class PositionResult {

    public static final class Position extends PositionResult {
        private final double x;
        private final double y;

        public Position(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    public static final class OutsideLocation extends PositionResult {
    }
}
