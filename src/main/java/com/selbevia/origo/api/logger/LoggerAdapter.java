/*
 * Adapts a named logger onto a LogTarget by sending every public call through one static dispatch
 * method. That method packs the receiver and arguments into an Object array and picks a handler by
 * the sum of two int constants. Each handler reads and rewrites two shared static counters, uses
 * their parity to choose between branches, and forwards the message to a LogDispatcher method
 * together with the delegate LogTarget. The boolean queries a, b, c, d and f all end in
 * LogDispatcher.isEnabled through dispatch key 21. Because the counters are static, a call on any
 * instance changes the branch the next call takes, so call order across instances matters.
 */
package com.selbevia.origo.api.logger;

import checks.ArgumentCheck;
import org.slf4j.Logger;

public final class LoggerAdapter implements Logger {
    /**
     * Logger name given to the constructor; readName returns it, so getName yields this exact
     * string.
     */
    private final String name;
    /**
     * Built from the same name in the constructor; every logging handler passes it as the first
     * argument to LogDispatcher.
     */
    private final LogTarget delegate;

    // Counters mixed on every call; their parity selects branches below.
    private static int parityState = 1;
    /**
     * Starts at 0 while parityState starts at 1, and most handlers store into one counter a value
     * derived from the other. With these starting values and the non-negative constants added,
     * both stay between 0 and 127 after % 128, so % 2 is a plain odd or even test.
     */
    private static int toggleState;

    /**
     * 897444288 + -897444227 = 61, so the array {this, message, args} reaches logDebugWithArgs,
     * which hands args itself on as the parameter array.
     */
    @Override
    public final void debug(String message, Object... args) {
        Object[] params = new Object[]{this, message, args};
        dispatch(params, 897444288, -897444227, System.identityHashCode(this));
    }

    /**
     * 1718335195 + -1718335176 = 19, so dispatch hands {this, message, cause} to logError, which
     * calls LogDispatcher.error with the delegate.
     */
    @Override
    public final void error(String message, Throwable cause) {
        dispatch(new Object[]{this, message, cause}, 1718335195, -1718335176, System.identityHashCode(this));
    }

    /**
     * -1772939342 + 1772939355 = 13, which routes to logDebugArray; that method repacks arg1 and
     * arg2 into a fresh two-slot array before calling LogDispatcher.debug.
     */
    @Override
    public final void debug(String message, Object arg1, Object arg2) {
        dispatch(new Object[]{this, message, arg1, arg2}, -1772939342, 1772939355, System.identityHashCode(this));
    }

    /**
     * 1967902136 + -1967902083 = 53; case 53 wraps arg1 and arg2 in a two-slot array and forwards
     * them through LogDispatcher.dispatch with the pair -1677966988 and 1677966989, not through
     * LogDispatcher.error.
     */
    @Override
    public final void error(String message, Object arg1, Object arg2) {
        dispatch(new Object[]{this, message, arg1, arg2}, 1967902136, -1967902083, System.identityHashCode(this));
    }

    /**
     * 1633743560 + -1633743527 = 33, so the call reaches logDebugSingle, which wraps param in a
     * one-slot array for LogDispatcher.debug.
     */
    @Override
    public final void debug(String message, Object param) {
        dispatch(new Object[]{this, message, param}, 1633743560, -1633743527, System.identityHashCode(this));
    }

    /**
     * -1082559147 + 1082559157 = 10; case 10 wraps param in a one-slot array and forwards it
     * through LogDispatcher.dispatch with -1677966988 and 1677966989 on both parity branches.
     */
    @Override
    public final void error(String message, Object param) {
        dispatch(new Object[]{this, message, param}, -1082559147, 1082559157, System.identityHashCode(this));
    }

    /**
     * 1513300238 + -1513300178 = 60, which selects logDebugSimple and a LogDispatcher.debug call
     * with only the delegate and the message.
     */
    @Override
    public final void debug(String message) {
        dispatch(new Object[]{this, message}, 1513300238, -1513300178, System.identityHashCode(this));
    }

    /**
     * -2073131869 + 2073131927 = 58, which selects logInfoSimple; it forwards through
     * LogDispatcher.dispatch with a one-slot or an empty parameter array, depending on
     * parityState.
     */
    @Override
    public final void error(String message) {
        dispatch(new Object[]{this, message}, -2073131869, 2073131927, System.identityHashCode(this));
    }

    /**
     * Both fields are final and set only here, so an instance's name and delegate never change;
     * construction leaves the shared static counters untouched.
     */
    public LoggerAdapter(String name) {
        this.name = name;
        this.delegate = new LogTarget(name);
    }

    /**
     * Handler for key 16, with layout {this, x}; args[1] goes to ArgumentCheck.check before any
     * counter changes. From parityState 1, step is 10 and sum is 99, so parityState becomes 99;
     * that is odd, so Boolean.FALSE is returned. An even sum instead ends the call with a
     * NullPointerException from throw null.
     */
    private static Object isTraceOff(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        int parity = parityState;
        // (p ^ 9) + ((p & 9) << 1) equals p + 9: the xor gives the bits without carry and the
        // shifted and supplies the carries.
        int step = ((parity ^ 9) + ((parity & 9) << 1)) % 128;
        toggleState = step;
        int low = step & 0x59;
        int high = -(-(step | 0x59));
        // (low & high) + (low | high) equals low + high; with low = step & 0x59 and high = step |
        // 0x59 that is step + 89.
        int sum = (low & high) + (low | high);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return Boolean.FALSE;
    }

    /**
     * Key 13 handler, reached from debug(String, Object, Object). args is {this, message, arg1,
     * arg2}, and the two objects are copied into a new array in that order. toggleState is set to
     * parityState + 33 before the call and parityState + 123 after it. With parityState 1 this
     * gives 34 and then 124, which is even, so null is returned; an odd value throws a
     * NullPointerException after the message is already logged.
     */
    private static Object logDebugArray(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Object[] params = new Object[]{args[2], args[3]};
        int parity = parityState;
        toggleState = ((parity ^ 0x21) + ((parity & 0x21) << 1)) % 128;
        LogDispatcher.debug($this.delegate, message, params);
        int nextParity = parityState;
        int low = nextParity & 0x7b;
        // low + ((p ^ 0x7b) | low) is low + (p | 0x7b), which adds up to p + 123.
        int sum = low + (nextParity ^ 0x7b | low);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 19, reached from error(String, Throwable). toggleState becomes parityState + 121, and
     * after LogDispatcher.error runs, parityState becomes toggleState + 37. From parityState 1:
     * toggleState 122, sum 159, parityState 31. 159 is odd, so null is returned; an even sum
     * throws only after the error has been logged.
     */
    private static Object logError(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Throwable cause = (Throwable) args[2];
        toggleState = (parityState + 121) % 128;
        LogDispatcher.error($this.delegate, message, cause);
        int toggle = toggleState;
        // ((t | 0x25) << 1) - (t ^ 0x25) is t + 37, because twice the or minus the xor counts each
        // shared bit twice, as an ordinary sum does.
        int sum = ((toggle | 0x25) << 1) - (toggle ^ 0x25);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 25 handler with layout {this, x, message, params}, logging through LogDispatcher.warn.
     * args[1] is only checked; params is passed on as given. With toggleState 0, parityState
     * becomes 125, which is odd, so warn runs once. toggleState then becomes (125 + 35) % 128 =
     * 32, which is even, so the 95 / 0 ArithmeticException is not raised.
     */
    private static Object logInfoArray(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = (Object[]) args[3];
        int toggle = toggleState;
        // Twice (t ^ 0x7d | t & 0x7d), that is twice t | 0x7d, minus t ^ 0x7d gives t + 125.
        int sum = ((toggle ^ 0x7d | toggle & 0x7d) << 1) - (~toggle & 0x7d | toggle & ~0x7d);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            LogDispatcher.warn($this.delegate, message, params);
            throw null;
        }
        LogDispatcher.warn($this.delegate, message, params);
        int parity = parityState;
        // -2 - ~x equals x - 1, so next is parityState + 36 - 1 = parityState + 35.
        int next = -2 - ~((parity ^ 0x24) + ((parity & 0x24) << 1));
        toggleState = next % 128;
        if (next % 2 != 0) {
            int trap = 95 / 0;
        }
        return null;
    }

    /**
     * Key 22, reached from d(). toggleState becomes parityState + 73. The answer comes from a
     * nested dispatch with key 1215584023 + -1215584002 = 21 (isEnabled), which rewrites both
     * counters; the time-based seed does not affect the key. From parityState 1 the sum is 74,
     * which is even, so the result is returned; an odd sum still queries once and then throws a
     * NullPointerException.
     */
    private static Object isTraceEnabledImpl(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        int parity = parityState;
        int sum = (parity & 0x49) + (parity | 0x49);
        toggleState = sum % 128;
        int remainder = sum % 2;
        Object[] empty = new Object[0];
        long currentTimeMillis = System.currentTimeMillis();
        if (remainder != 0) {
            ((Boolean) dispatch(empty, 1215584023, -1215584002, (int) currentTimeMillis)).booleanValue();
            throw null;
        }
        boolean result = (Boolean) dispatch(empty, 1215584023, -1215584002, (int) currentTimeMillis);
        // toggleState is read after the nested dispatch, so this step uses the value isEnabled
        // left behind, not the one stored above.
        parityState = (toggleState + 27) % 128;
        return result;
    }

    /**
     * Key 21, the single place where the boolean queries reach LogDispatcher.isEnabled; args is
     * never read, so callers pass an empty array. parityState is set first to toggleState + 23 and
     * then to toggleState + 17. With toggleState 0 that is 23 and then 17, which is odd, so the
     * result is returned; an even value throws a NullPointerException after the query.
     */
    private static Object isEnabled(Object[] args) {
        int toggle = toggleState;
        int sum = (toggle & 0x18) + (toggle | 0x18);
        // With sum = t + 24, ~sum + (sum << 1) is -sum - 1 + 2 * sum = sum - 1, so parityState
        // becomes t + 23.
        parityState = (~sum + (sum << 1)) % 128;
        boolean result = LogDispatcher.isEnabled();
        int nextToggle = toggleState;
        int low = nextToggle & 0x11;
        int high = nextToggle ^ 0x11 | low;
        // low is t & 0x11 and high is t | 0x11, so (low ^ high) + ((high & low) << 1) adds them to
        // t + 17.
        int next = (low ^ high) + ((high & low) << 1);
        parityState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Key 18, layout {this, x, message, cause}, forwarding to LogDispatcher.logFailure.
     * parityState becomes toggleState + 69, and each branch logs exactly once. An even sum follows
     * the log with a NullPointerException, so the caller sees a failure even though the message
     * was written. With toggleState 0, 69 is odd and null is returned.
     */
    private static Object logDebugWithCause(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Throwable cause = (Throwable) args[3];
        int toggle = toggleState;
        int low = toggle & 0x45;
        int high = -(-(toggle | 0x45));
        int sum = (low & high) + (high | low);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            LogDispatcher.logFailure($this.delegate, message, cause);
            throw null;
        }
        LogDispatcher.logFailure($this.delegate, message, cause);
        return null;
    }

    /**
     * Key 28, layout {this, message, cause}, forwarding to LogDispatcher.logException. toggleState
     * is set to parityState + 51 before the call and parityState + 29 after it. parityState 1
     * gives 52 and then 30, which is even, so null is returned; an odd result throws after
     * logging.
     */
    private static Object logErrorWithThrowable(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Throwable cause = (Throwable) args[2];
        int parity = parityState;
        // ((p | 0x34) << 1) - (p ^ 0x34) is p + 52, and the trailing - 1 leaves p + 51.
        toggleState = (((parity | 0x34) << 1) - (parity ^ 0x34) - 1) % 128;
        LogDispatcher.logException($this.delegate, message, cause);
        int nextParity = parityState;
        int sum = (nextParity ^ 0x1d) + ((nextParity & 0x1d) << 1);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 32, layout {this, x, message, cause}, logging through LogDispatcher.error. parityState
     * becomes toggleState + 29, then toggleState becomes parityState + 27. With toggleState 0:
     * parityState 29, toggleState 56, which is even, so no ArithmeticException. An odd value would
     * raise one from 83 / 0 after the error was logged.
     */
    private static Object logErrorWithCauseArgs(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Throwable cause = (Throwable) args[3];
        int toggle = toggleState;
        int low = toggle & 0x1d;
        // (t ^ 0x1d | low) is t | 0x1d and (t | 0x1d) & ~low is t ^ 0x1d, so twice the first minus
        // the second is t + 29.
        parityState = (((toggle ^ 0x1d | low) << 1) - ((toggle | 0x1d) & ~low)) % 128;
        LogDispatcher.error($this.delegate, message, cause);
        int parity = parityState;
        int mixed = parity & ~0x1b | ~parity & 0x1b;
        int carry = (parity & 0x1b) << 1;
        // mixed is p ^ 0x1b and carry holds the shifted common bits; (mixed ^ carry) + ((carry &
        // mixed) << 1) adds them to p + 27.
        int sum = (mixed ^ carry) + ((carry & mixed) << 1);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            int trap = 83 / 0;
        }
        return null;
    }

    /**
     * Key 26, layout {this, x, message, cause}, logging through LogDispatcher.logException.
     * toggleState is parityState + 33. If it is odd, the exception is logged and then 26 / 0
     * raises an ArithmeticException. If it is even, it is logged and parityState becomes
     * toggleState + 3. From parityState 1: 34, which is even, so parityState becomes 37.
     */
    private static Object logCheckedException(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Throwable cause = (Throwable) args[3];
        int sum = parityState + 33;
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            LogDispatcher.logException($this.delegate, message, cause);
            int trap = 26 / 0;
        } else {
            LogDispatcher.logException($this.delegate, message, cause);
        }
        int toggle = toggleState;
        parityState = ((toggle & 3) + (toggle | 3)) % 128;
        return null;
    }

    /**
     * Key 29, reached from info(String). toggleState becomes parityState + 87. An odd value calls
     * LogDispatcher.info with an extra one-slot null array; an even value calls the two-argument
     * info. From parityState 1: 88 is even, so plain info runs. parityState then becomes (88 + 93)
     * % 128 = 53, which is odd, so null is returned.
     */
    private static Object logInfoMessage(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        int parity = parityState;
        int low = parity & 0x57;
        int high = -(-(parity | 0x57));
        // low = p & 0x57 and high = p | 0x57; twice their or minus their xor is low + high, which
        // is p + 87.
        int sum = ((low | high) << 1) - (high ^ low);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            LogDispatcher.info($this.delegate, message, new Object[1]);
        } else {
            LogDispatcher.info($this.delegate, message);
        }
        int toggle = toggleState;
        int doubled = (toggle ^ 0x5d | toggle & 0x5d) << 1;
        int negated = -(~toggle & 0x5d | toggle & ~0x5d);
        // doubled is 2 * (t | 0x5d) and negated is -(t ^ 0x5d); combining them the same way gives
        // their sum, t + 93.
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        parityState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 27, layout {this, x, message, params}. The branch comes from comparing two values folded
     * from the receiver's System.identityHashCode, not from the counters. Both branches forward
     * {delegate, message, params} to LogDispatcher.dispatch with -1677966988 and 1677966989, and
     * the first then throws a NullPointerException. Only the second branch updates toggleState,
     * setting it to parityState + 75.
     */
    private static Object logTraceArgs(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = (Object[]) args[3];
        // All arithmetic here is 32-bit and wraps on overflow, so each term has to stay in exactly
        // this form for the comparison below to keep giving the same result.
        int identityHashCode = System.identityHashCode($this);
        int term0 = ~identityHashCode;
        int term1 = 0x7effbfbf ^ term0;
        int term2 = term0 & 0x7effbfbf;
        int term3 = -(-((term2 & term1 | term1 ^ term2) * 184));
        int term4 = (0xa60469c4 & term3) + (term3 | 0xa60469c4);
        int term5 = ~identityHashCode;
        int term6 = term5 & 0x5aeb8ba3 | (0xa514745c & term5 | ~term5 & 0x5aeb8ba3);
        int term7 = (term6 | ~term6) & ~term6;
        int term8 = term7 & 0x42238201 | 0x42238201 ^ term7;
        int term9 = term8 & 0x2414341c;
        int term10 = (term8 | 0x2414341c) & ~term9;
        int term11 = (term10 & term9 | term10 ^ term9) * 184;
        int term12 = term4 & term11;
        int term13 = (term4 ^ term11 | term12) << 1;
        int term14 = -((term11 | term4) & ~term12);
        int term15 = (term13 ^ term14) + ((term14 & term13) << 1);
        // identityHashCode returns the same value for the same object on each call, so secondHash
        // equals identityHashCode.
        int secondHash = System.identityHashCode($this);
        int term16 = 0xac6fe58c & secondHash;
        int term17 = ~term16 & (0xac6fe58c | secondHash);
        int term18 = ~(term17 & term16 | term17 ^ term16);
        int term19 = ~term18 & 0x497ade9c | 0xb6852163 & term18;
        int term20 = term18 & 0x497ade9c;
        int term21 = -(-((term20 & term19 | term19 ^ term20) * -465));
        int term22 = (~term21 & 0x6ca37b84 | 0x935c847b & term21) - ~((term21 & 0x6ca37b84) << 1) - 1;
        int term23 = 0x497ade9c ^ secondHash;
        int term24 = 0x497ade9c & secondHash;
        int term25 = ~(term23 & term24 | term23 ^ term24);
        int term26 = 0xac6fe58c & term25;
        int term27 = (term25 | 0xac6fe58c) & ~term26;
        int term28 = -(-((term27 & term26 | term27 ^ term26) * 930));
        int term29 = term22 & term28;
        int term30 = ((term22 ^ term28 | term29) << 1) - ~-((term28 | term22) & ~term29) - 1;
        int term31 = secondHash ^ 0xac6fe58c | term16;
        int term32 = term31 & 0x497ade9c;
        int term33 = (term31 | 0x497ade9c) & ~term32;
        int term34 = -(-((term33 & term32 | term33 ^ term32) * 465));
        if (term15 > (term30 ^ term34) + ((term34 & term30) << 1)) {
            LogDispatcher.dispatch(new Object[]{$this.delegate, message, params}, -1677966988, 1677966989, (int) System.currentTimeMillis());
            throw null;
        }
        LogDispatcher.dispatch(new Object[]{$this.delegate, message, params}, -1677966988, 1677966989, (int) System.currentTimeMillis());
        int parity = parityState;
        int mixed = parity ^ 0x4b;
        // Twice (p & 0x4b | p ^ 0x4b), that is twice p | 0x4b, minus p ^ 0x4b gives p + 75.
        toggleState = (((parity & 0x4b | mixed) << 1) - mixed) % 128;
        return null;
    }

    /**
     * Key 36, layout {this, x, message, param}; the single param is wrapped in a one-slot array
     * and sent to LogDispatcher.warn. parityState is set to toggleState + 41 before the call and
     * toggleState + 39 after it. toggleState 0 gives 41 and then 39, which is odd, so null is
     * returned.
     */
    private static Object logDebugObject(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = {args[3]};
        int toggle = toggleState;
        // (t ^ 0x2a) + ((t & 0x2a) << 1) is t + 42, and the trailing - 1 makes it t + 41.
        parityState = ((toggle ^ 0x2a) + ((toggle & 0x2a) << 1) - 1) % 128;
        LogDispatcher.warn($this.delegate, message, params);
        int nextToggle = toggleState;
        int sum = (nextToggle & 0x28) + (nextToggle | 0x28) - 1;
        parityState = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 38, layout {this, x, message, arg1, arg2}; the two arguments go as one array to
     * LogDispatcher.trace. parityState becomes toggleState + 69, then toggleState + 119. With
     * toggleState 0 it ends at 119, which is odd, so the 75 / 0 branch is skipped.
     */
    private static Object logWarnPair(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = {args[3], args[4]};
        int toggle = toggleState;
        parityState = (((toggle | 0x45) << 1) - (toggle ^ 0x45)) % 128;
        LogDispatcher.trace($this.delegate, message, params);
        int nextToggle = toggleState;
        // (t & ~0x77 | ~t & 0x77) is t ^ 0x77, and adding the doubled common bits gives t + 119.
        int sum = (nextToggle & ~0x77 | ~nextToggle & 0x77) + ((nextToggle & 0x77) << 1);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            int trap = 75 / 0;
        }
        return null;
    }

    /**
     * Key 35, reached from b(). parityState becomes toggleState + 123. An odd sum returns the
     * boolean from the key-21 query; an even sum runs the query and then throws a
     * NullPointerException. With toggleState 0 the sum 123 is odd, so the LogDispatcher.isEnabled
     * result comes back.
     */
    private static Object queryEnabled(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        int toggle = toggleState;
        // ~-x is x - 1, so subtracting it and then 1 leaves -x; the whole expression is twice t |
        // 0x7b minus t ^ 0x7b, which is t + 123.
        int sum = ((toggle ^ 0x7b | toggle & 0x7b) << 1) - ~-(~toggle & 0x7b | toggle & ~0x7b) - 1;
        parityState = sum % 128;
        int remainder = sum % 2;
        Object[] empty = new Object[0];
        long currentTimeMillis = System.currentTimeMillis();
        if (remainder == 0) {
            ((Boolean) dispatch(empty, 1215584023, -1215584002, (int) currentTimeMillis)).booleanValue();
            throw null;
        }
        return ((Boolean) dispatch(empty, 1215584023, -1215584002, (int) currentTimeMillis)).booleanValue();
    }

    /**
     * Key 33, reached from debug(String, Object). parityState becomes toggleState + 81 before
     * LogDispatcher.debug and toggleState + 41 after it. toggleState 0 gives 81 and then 41, which
     * is odd, so 8 / 0 is not reached and null is returned.
     */
    private static Object logDebugSingle(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Object[] params = {args[2]};
        int toggle = toggleState;
        int doubled = (toggle ^ 0x51 | toggle & 0x51) << 1;
        int negated = -(~toggle & 0x51 | toggle & ~0x51);
        parityState = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
        LogDispatcher.debug($this.delegate, message, params);
        int nextToggle = toggleState;
        int sum = (nextToggle ^ 0x29) + ((nextToggle & 0x29) << 1);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            int trap = 8 / 0;
        }
        return null;
    }

    /**
     * Key 34, layout {this, x, message, params}, forwarding params unchanged to
     * LogDispatcher.debug. parityState becomes toggleState + 77. An even value logs and then
     * throws a NullPointerException; an odd value logs and sets parityState to toggleState + 55.
     * toggleState 0 gives 77, which is odd, and then 55.
     */
    private static Object logWarnWithArgs(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = (Object[]) args[3];
        int toggle = toggleState;
        int sum = ((toggle | 0x4d) << 1) - ~-(toggle ^ 0x4d) - 1;
        parityState = sum % 128;
        if (sum % 2 == 0) {
            LogDispatcher.debug($this.delegate, message, params);
            throw null;
        }
        LogDispatcher.debug($this.delegate, message, params);
        int nextToggle = toggleState;
        // -2 - ~x is x - 1, and (t & 0x38) + (t | 0x38) is t + 56, so this is t + 55.
        parityState = (-2 - ~((nextToggle & 0x38) + (nextToggle | 0x38))) % 128;
        return null;
    }

    /**
     * Key 41, layout {this, message, cause}, logging through LogDispatcher.logFailure. toggleState
     * is parityState + 55, so an even parityState makes the sum odd and the call throws a
     * NullPointerException after logging. Otherwise parityState becomes toggleState + 57, which is
     * odd whenever toggleState is even, so the second test passes. From parityState 1: 56, then
     * 113.
     */
    private static Object logFatalWithArgs(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Throwable cause = (Throwable) args[2];
        int sum = parityState + 55;
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            LogDispatcher.logFailure($this.delegate, message, cause);
            throw null;
        }
        LogDispatcher.logFailure($this.delegate, message, cause);
        int toggle = toggleState;
        int low = toggle & 0x39;
        int high = toggle | 0x39;
        int next = (low & high) + (high | low);
        parityState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 40, layout {this, x, message, arg1, arg2}; both arguments go as one array to
     * LogDispatcher.info. toggleState is set to parityState + 111, then to parityState + 53 after
     * the call. parityState 1 gives 112 and then 54, which is even, so null is returned.
     */
    private static Object logInfoPair(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = {args[3], args[4]};
        int parity = parityState;
        int low = parity & 0x6f;
        int high = parity ^ 0x6f | low;
        // low = p & 0x6f and high = (p ^ 0x6f) | low = p | 0x6f, so the sum is p + 111.
        toggleState = ((low & high) + (high | low)) % 128;
        LogDispatcher.info($this.delegate, message, params);
        int nextParity = parityState;
        int sum = (nextParity & 0x35) + (nextParity | 0x35);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 49, layout {this, message, params}. parityState becomes toggleState + 47, and both
     * branches forward {delegate, message, params} through LogDispatcher.dispatch with -1677966988
     * and 1677966989; an even sum then throws. Otherwise toggleState becomes parityState + 49.
     * toggleState 0 gives 47 and then 96, which is even, so 80 / 0 is skipped.
     */
    private static Object logTraceArray(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Object[] params = (Object[]) args[2];
        int toggle = toggleState;
        int sum = (toggle ^ 0x2f) + ((toggle & 0x2f) << 1);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            LogDispatcher.dispatch(new Object[]{$this.delegate, message, params}, -1677966988, 1677966989,
                    (int) System.currentTimeMillis());
            throw null;
        }
        LogDispatcher.dispatch(new Object[]{$this.delegate, message, params}, -1677966988, 1677966989,
                (int) System.currentTimeMillis());
        int parity = parityState;
        int next = ((parity | 0x31) << 1) - (parity ^ 0x31);
        toggleState = next % 128;
        if (next % 2 != 0) {
            int trap = 80 / 0;
        }
        return null;
    }

    /**
     * Key 48, layout {this, x}; it returns false without calling LogDispatcher. The first store
     * into toggleState (parityState + 89) is overwritten by parityState + 77 before anything reads
     * it. parityState 1 gives 78, which is even, so false is returned; an odd value throws.
     */
    private static Object isInfoEnabledImpl(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        int parity = parityState;
        int low = parity & 0x59;
        int high = -(-(parity | 0x59));
        toggleState = ((low & high) + (low | high)) % 128;
        int masked = parity & 0x4d;
        int merged = parity ^ 0x4d | masked;
        int sum = ((masked | merged) << 1) - (merged ^ masked);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Key 43, layout {this, x, message}. toggleState becomes parityState + 39, LogDispatcher.debug
     * runs with only the delegate and message, and then parityState becomes toggleState + 7. From
     * parityState 1: 40, then 47, which is odd, so null is returned.
     */
    private static Object logDebugMessage(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        int parity = parityState;
        toggleState = (((parity | 0x28) << 1) - (parity ^ 0x28) - 1) % 128;
        LogDispatcher.debug($this.delegate, message);
        int toggle = toggleState;
        int doubled = (toggle | 7) << 1;
        int negated = -(toggle ^ 7);
        // doubled is 2 * (t | 7) and negated is -(t ^ 7); (doubled & negated) + (negated |
        // doubled) adds them to t + 7.
        int sum = (doubled & negated) + (negated | doubled);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 50, layout {this, message, cause}, logging through LogDispatcher.logThrown. parityState
     * becomes toggleState + 3, and both branches log once; an even result is followed by an
     * ArithmeticException from 61 / 0. toggleState 0 gives 3, which is odd, so null is returned.
     */
    private static Object logErrorWithCause(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Throwable cause = (Throwable) args[2];
        int sum = toggleState + 3;
        parityState = sum % 128;
        if (sum % 2 == 0) {
            LogDispatcher.logThrown($this.delegate, message, cause);
            int trap = 61 / 0;
        } else {
            LogDispatcher.logThrown($this.delegate, message, cause);
        }
        return null;
    }

    /**
     * Key 59, layout {this, x, message, params}. toggleState becomes parityState + 105, each
     * branch calls LogDispatcher.info with params as given, and an odd value then throws.
     * parityState 1 gives 106, which is even, so null is returned and no later counter update
     * happens.
     */
    private static Object logInfoArrayArgs(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = (Object[]) args[3];
        int parity = parityState;
        int sum = (parity ^ 0x69) + ((parity & 0x69) << 1);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            LogDispatcher.info($this.delegate, message, params);
            throw null;
        }
        LogDispatcher.info($this.delegate, message, params);
        return null;
    }

    /**
     * Key 54, reached from c(). parityState becomes toggleState + 95, and both branches take the
     * boolean from the key-21 query; an even sum raises an ArithmeticException from 75 / 0 after
     * querying. toggleState 0 gives 95, which is odd, so the result is returned.
     */
    private static Object isErrorOn(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        int toggle = toggleState;
        int low = toggle & 0x5f;
        // (t | 0x5f) & ~low is t ^ 0x5f, and the - ~-(-(low << 1)) - 1 tail adds 2 * low, so the
        // sum is t + 95.
        int sum = ((toggle | 0x5f) & ~low) - ~-(-(low << 1)) - 1;
        parityState = sum % 128;
        boolean result;
        if (sum % 2 == 0) {
            result = (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
            int trap = 75 / 0;
        } else {
            result = (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
        }
        return result;
    }

    /**
     * Key 52, layout {this, message, cause}. parityState becomes toggleState + 51, and both
     * branches send {delegate, message, cause} to LogDispatcher.dispatch with -2000394857 and
     * 2000394859; an even sum then throws. Otherwise parityState becomes toggleState + 73.
     */
    private static Object logTraceWithCause(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Throwable cause = (Throwable) args[2];
        int toggle = toggleState;
        int low = toggle & 0x33;
        int high = -(-(toggle ^ 0x33 | low));
        int sum = ((low | high) << 1) - (high ^ low);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            LogDispatcher.dispatch(new Object[]{$this.delegate, message, cause}, -2000394857, 2000394859,
                    (int) System.currentTimeMillis());
            throw null;
        }
        LogDispatcher.dispatch(new Object[]{$this.delegate, message, cause}, -2000394857, 2000394859,
                (int) System.currentTimeMillis());
        int nextToggle = toggleState;
        int masked = nextToggle & 0x49;
        // (t | 0x49) & ~masked is t ^ 0x49, and adding masked << 1 gives t + 73.
        parityState = (((nextToggle | 0x49) & ~masked) + (masked << 1)) % 128;
        return null;
    }

    /**
     * Key 58, reached from error(String). toggleState becomes parityState + 67. An odd value
     * forwards a one-slot null array and an even value an empty array, both through
     * LogDispatcher.dispatch with -1677966988 and 1677966989. parityState then becomes toggleState
     * + 89. From parityState 1: 68 is even, so the empty array is sent; then 157 % 128 = 29, which
     * is odd, so 28 / 0 is skipped.
     */
    private static Object logInfoSimple(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        int parity = parityState;
        int low = parity & 0x43;
        int high = parity ^ 0x43 | low;
        int sum = ((low | high) << 1) - (high ^ low);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            LogDispatcher.dispatch(new Object[]{$this.delegate, message, new Object[1]}, -1677966988, 1677966989,
                    (int) System.currentTimeMillis());
        } else {
            LogDispatcher.dispatch(new Object[]{$this.delegate, message, new Object[0]}, -1677966988, 1677966989,
                    (int) System.currentTimeMillis());
        }
        int toggle = toggleState;
        int masked = toggle & 0x59;
        int rest = (toggle | 0x59) & ~masked;
        int carry = -(-(masked << 1));
        int next = (rest ^ carry) + ((rest & carry) << 1);
        parityState = next % 128;
        if (next % 2 == 0) {
            int trap = 28 / 0;
        }
        return null;
    }

    /**
     * Key 61, reached from debug(String, Object...). args[2] is the caller's varargs array and
     * goes to LogDispatcher.debug as the same array object. toggleState becomes parityState + 77
     * before the call and parityState + 33 after it. parityState 1 gives 78 and 34, which is even,
     * so 57 / 0 is not reached.
     */
    private static Object logDebugWithArgs(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Object[] params = (Object[]) args[2];
        int parity = parityState;
        int low = parity & 0x4d;
        toggleState = (low + (parity ^ 0x4d | low)) % 128;
        LogDispatcher.debug($this.delegate, message, params);
        int nextParity = parityState;
        int doubled = (nextParity | 0x21) << 1;
        int negated = -(~nextParity & 0x21 | nextParity & ~0x21);
        // doubled = 2 * (p | 0x21) and negated = -(p ^ 0x21); twice their or minus their xor is
        // their sum, p + 33.
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            int trap = 57 / 0;
        }
        return null;
    }

    /**
     * Key 60, reached from debug(String). toggleState becomes parityState + 89,
     * LogDispatcher.debug gets only the delegate and message, and parityState becomes toggleState
     * + 11. From parityState 1: 90, then 101, which is odd, so null is returned.
     */
    private static Object logDebugSimple(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        int parity = parityState;
        int mixed = parity ^ 0x59;
        int carry = (parity & 0x59) << 1;
        // mixed plus carry, added once more in xor-and-carry form, is p + 89.
        toggleState = ((mixed ^ carry) + ((carry & mixed) << 1)) % 128;
        LogDispatcher.debug($this.delegate, message);
        int toggle = toggleState;
        int flipped = toggle ^ 0xb;
        int doubled = (toggle & 0xb | flipped) << 1;
        int negated = -flipped;
        // doubled is 2 * (t | 0xb) and negated is -(t ^ 0xb), so their sum is t + 11.
        int sum = ((doubled | negated) << 1) - (doubled ^ negated);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 6, layout {this, x, message, param}. toggleState becomes parityState + 43; on an even
     * value the single param goes straight to LogDispatcher.debug. parityState then becomes
     * toggleState + 13, and an even result throws a NullPointerException. From parityState 1: 44
     * is even, then 57 is odd, so null is returned.
     */
    private static Object logTraceObject(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object param = args[3];
        int parity = parityState;
        // (p & 0x2b) - ~(p | 0x2b) - 1 equals (p & 0x2b) + (p | 0x2b), which is p + 43.
        int sum = (parity & 0x2b) - ~(parity | 0x2b) - 1;
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            LogTarget target = $this.delegate;
            Object[] params = new Object[0];
            params[0] = param;
            LogDispatcher.debug(target, message, params);
        } else {
            LogDispatcher.debug($this.delegate, message, param);
        }
        int toggle = toggleState;
        int mixed = toggle ^ 0xd;
        int carry = (toggle & 0xd) << 1;
        int next = ((mixed | carry) << 1) - (carry ^ mixed);
        parityState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Central router. The switch key is first + second with 32-bit wraparound, and each public
     * method picks constants whose sum lands on one case from 1 to 61; any other sum goes to
     * default. Handlers either return their own result or break to the final return null. Every
     * case except 21 casts args[0] to LoggerAdapter, and the rest of the layout differs by case. A
     * caller must build exactly the layout the chosen case reads, or a ClassCastException or
     * ArrayIndexOutOfBoundsException follows.
     */
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        int notSecond = ~second;
        int notSeed = ~seed;
        // flag is never reassigned, so case 15 uses it as the false result for an even sum.
        boolean flag = false;
        // Opaque form of first + second; the seed has no effect on the result.
        switch (first * -830 + second * 832 + (~(notSecond | notSeed) | ~(first | second | seed)) * -831
                + ~(notSecond | first | seed) * -1662
                + (~(first | seed) | ~(~first | notSeed) | ~(second | seed)) * 831) {
            // Key 1, reached from f(). toggleState becomes parityState + 71, the key-21 query
            // supplies the Boolean, and toggleState then becomes parityState + 93 before that same
            // Boolean is returned. This case has no parity test or throw of its own.
            case 1:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    int parity = parityState;
                    int mixed = parity & ~0x47 | ~parity & 0x47;
                    int carry = (0x47 & parity) << 1;
                    toggleState = ((mixed & carry) + (carry | mixed)) % 128;
                    Boolean enabled = (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
                    enabled.booleanValue();
                    int nextParity = parityState;
                    toggleState = ((nextParity ^ 0x5d) + ((nextParity & 0x5d) << 1)) % 128;
                    return enabled;
                }
            case 2:
                return logWarnArray(args);
            // Layout {this, x, message, param}. toggleState becomes parityState + 59, and an even
            // sum passes param directly to LogDispatcher.info(target, message, param).
            case 3:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Object param = args[3];
                    int parity = parityState;
                    int sum = (parity ^ 0x3b) + ((parity & 0x3b) << 1);
                    toggleState = sum % 128;
                    if (sum % 2 != 0) {
                        LogTarget target = $this.delegate;
                        Object[] params = new Object[0];
                        params[1] = param;
                        LogDispatcher.info(target, message, params);
                        break;
                    }
                    LogDispatcher.info($this.delegate, message, param);
                    break;
                }
            case 4:
                return readName(args);
            // Layout {this, x}. After checking args[1], it sets parityState to toggleState + 61
            // (-2 - ~x is x - 1) and returns Boolean.FALSE without any log call.
            case 5:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    int toggle = toggleState;
                    parityState = (-2 - ~((toggle & 0x3e) + (toggle | 0x3e))) % 128;
                    return Boolean.FALSE;
                }
            case 6:
                return logTraceObject(args);
            case 7:
                return logTraceMessage(args);
            case 8:
                return logTraceWithArgs(args);
            case 9:
                return isTraceDisabled(args);
            // Reached from error(String, Object). parityState becomes toggleState + 3, but both
            // branches build the same {delegate, message, {param}} array for
            // LogDispatcher.dispatch, so here the parity only advances the counters. toggleState
            // then becomes parityState + 115.
            case 10:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object param = args[2];
                    int toggle = toggleState;
                    int sum = (toggle ^ 3) + ((toggle & 3) << 1);
                    parityState = sum % 128;
                    if (sum % 2 == 0) {
                        LogDispatcher.dispatch(new Object[]{$this.delegate, message, new Object[]{param}}, -1677966988, 1677966989,
                                (int) System.currentTimeMillis());
                    } else {
                        LogDispatcher.dispatch(new Object[]{$this.delegate, message, new Object[]{param}}, -1677966988, 1677966989,
                                (int) System.currentTimeMillis());
                    }
                    int parity = parityState;
                    int low = parity & 0x73;
                    int high = -(-(parity ^ 0x73 | low));
                    toggleState = (((low | high) << 1) - (high ^ low)) % 128;
                    break;
                }
            // Layout {this, message}. parityState becomes toggleState + 117 before
            // LogDispatcher.trace and toggleState + 79 after it, with no parity test.
            case 11:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    int toggle = toggleState;
                    int doubled = (toggle ^ 0x75 | toggle & 0x75) << 1;
                    int negated = -(~toggle & 0x75 | toggle & ~0x75);
                    parityState = ((doubled & negated) + (negated | doubled)) % 128;
                    LogDispatcher.trace($this.delegate, message);
                    parityState = (toggleState + 79) % 128;
                    break;
                }
            case 12:
                return logInfoObject(args);
            case 13:
                return logDebugArray(args);
            case 14:
                return decryptRunner(args);
            // Layout {this, x}; returns whether parityState + 45 is odd, using flag for the even
            // case. toggleState gets that sum mod 128, and parityState becomes it plus 31. From
            // parityState 1: 46 is even, so false is returned and parityState becomes 77.
            case 15:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    int parity = parityState;
                    int low = parity & 0x2d;
                    // -(-y) is y and ~y is -y - 1, so low - ~y - 1 is low + (p | 0x2d), which
                    // gives p + 45.
                    int sum = low - ~-(-(parity ^ 0x2d | low)) - 1;
                    int step = sum % 128;
                    toggleState = step;
                    boolean odd = sum % 2 != 0 ? true : flag;
                    int masked = step & 0x1f;
                    parityState = (masked + (step ^ 0x1f | masked)) % 128;
                    return odd;
                }
            case 16:
                return isTraceOff(args);
            // Layout {this, x, message}; forwards {delegate, message, empty array} through
            // LogDispatcher.dispatch with -1677966988 and 1677966989. toggleState becomes
            // parityState + 7 beforehand, and parityState becomes toggleState + 1 afterwards.
            case 17:
                {
                    Object[] call = new Object[3];
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    int parity = parityState;
                    int mixed = parity ^ 7;
                    int carry = (parity & 7) << 1;
                    toggleState = ((mixed & carry) + (carry | mixed)) % 128;
                    call[0] = $this.delegate;
                    call[1] = message;
                    call[2] = new Object[0];
                    LogDispatcher.dispatch(call, -1677966988, 1677966989, (int) System.currentTimeMillis());
                    int toggle = toggleState;
                    int low = toggle & 1;
                    int high = toggle | 1;
                    parityState = (((low | high) << 1) - (high ^ low)) % 128;
                    break;
                }
            case 18:
                return logDebugWithCause(args);
            case 19:
                return logError(args);
            // Layout {this, x, message, cause}. It forwards the same way as logTraceWithCause,
            // with -2000394857 and 2000394859, but has no parity branch. toggleState becomes
            // parityState + 87, and parityState becomes toggleState + 13.
            case 20:
                {
                    Object[] call = new Object[3];
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Throwable cause = (Throwable) args[3];
                    int parity = parityState;
                    int mixed = parity ^ 0x57;
                    int carry = (parity & 0x57) << 1;
                    toggleState = ((mixed & carry) + (carry | mixed)) % 128;
                    call[0] = $this.delegate;
                    call[1] = message;
                    call[2] = cause;
                    LogDispatcher.dispatch(call, -2000394857, 2000394859, (int) System.currentTimeMillis());
                    parityState = (toggleState + 13) % 128;
                    break;
                }
            case 21:
                return isEnabled(args);
            case 22:
                return isTraceEnabledImpl(args);
            // Layout {this, message, param}. toggleState becomes parityState + 97, and an even
            // value passes param directly to LogDispatcher.warn.
            case 23:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object param = args[2];
                    int parity = parityState;
                    int sum = (parity ^ 0x62) + ((parity & 0x62) << 1) - 1;
                    toggleState = sum % 128;
                    if (sum % 2 != 0) {
                        LogTarget target = $this.delegate;
                        Object[] params = new Object[0];
                        params[1] = param;
                        LogDispatcher.warn(target, message, params);
                        break;
                    }
                    LogDispatcher.warn($this.delegate, message, param);
                    break;
                }
            // Layout {this, x, message, param}. toggleState becomes parityState + 45, and both
            // branches make the same LogDispatcher.trace call, so the parity test only affects the
            // stored counter.
            case 24:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Object param = args[3];
                    int parity = parityState;
                    int mixed = parity ^ 0x2d;
                    int carry = -(-((parity & 0x2d) << 1));
                    int sum = ((mixed | carry) << 1) - (carry ^ mixed);
                    toggleState = sum % 128;
                    if (sum % 2 != 0) {
                        LogDispatcher.trace($this.delegate, message, param);
                        break;
                    }
                    LogDispatcher.trace($this.delegate, message, param);
                    break;
                }
            case 25:
                return logInfoArray(args);
            case 26:
                return logCheckedException(args);
            case 27:
                return logTraceArgs(args);
            case 28:
                return logErrorWithThrowable(args);
            case 29:
                return logInfoMessage(args);
            // Layout {this, x, message, arg1, arg2}. As in logTraceArgs, the branch depends on
            // values mixed from the receiver's identity hash, not on the counters. The first
            // branch sends a three-slot array whose last slot is null, the second a two-slot
            // array, both with -1677966988 and 1677966989. Neither branch touches parityState or
            // toggleState.
            case 30:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Object arg1 = args[3];
                    Object arg2 = args[4];
                    int identityHashCode = System.identityHashCode($this);
                    int term5 = ~identityHashCode;
                    int term6 = 0x44593015 ^ term5;
                    int term7 = term5 & 0x44593015;
                    int term8 = term7 & term6 | term6 ^ term7;
                    int term9 = (term8 | ~term8) & ~term8;
                    int term10 = ~term9 & 0xf8b405ec | term9 & 0x74bfa13;
                    int term11 = term9 & 0xf8b405ec;
                    int term12 = term11 & term10 | term10 ^ term11;
                    int term13 = 0xbba6cfea & identityHashCode;
                    int term14 = ~term13 & (0xbba6cfea | identityHashCode);
                    int term15 = ~(term14 & term13 | term14 ^ term13);
                    int term16 = 454158249 + (term15 & term12 | (~term15 & term12 | ~term12 & term15)) * -564;
                    int term17 = ~identityHashCode;
                    int term18 = 0xfbb6cfee & term17 | identityHashCode & 0x4493011;
                    int term19 = identityHashCode & 0xfbb6cfee;
                    int term20 = ~(term19 & term18 | term18 ^ term19) * 1128;
                    int term21 = (term16 | term20) << 1;
                    int term22 = -(term20 ^ term16);
                    int term23 = ~term17 & 0xf8b405ec | term17 & 0x74bfa13;
                    int term24 = term17 & 0xf8b405ec;
                    int term25 = ~(term23 & term24 | term23 ^ term24);
                    int term26 = 0xbfeffffb & term25 | ~term25 & 0x40100004;
                    int term27 = term25 & 0x40100004;
                    int term28 = (term21 ^ term22) + ((term22 & term21) << 1) - ~((term27 & term26 | term26 ^ term27) * 564) - 1;
                    int secondHash = System.identityHashCode($this);
                    int term29 = ~secondHash;
                    int term30 = 0x8f49957 ^ secondHash;
                    int term31 = ~secondHash;
                    int term32 = 0x8f49957 & secondHash;
                    int term33 = (~(~term29 & 0x2431013b | term29 & 0xdbcefec4 | 0x2431013b & term29) | ~(term30 ^ term32 | term30 & term32))
                            * 210;
                    int term34 = 0xfa3b47d4 | term33;
                    int term35 = (term34 << 1) - (~(term33 & 0xfa3b47d4) & term34);
                    int term36 = term29 & (term31 | secondHash) | 0x8f49957;
                    int term37 = term36 ^ 0xdbcefec4;
                    int term38 = term36 & 0xdbcefec4;
                    int term39 = ~(term38 & term37 | term37 ^ term38);
                    int term40 = term31 & 0xf73b67bb | 0x8c49844 & secondHash;
                    int term41 = secondHash & 0xf73b67bb;
                    int term42 = ~(term41 & term40 | term40 ^ term41);
                    int term43 = term39 & term42;
                    int term44 = (term42 | term39) & ~term43;
                    int term45 = -(-((term44 & term43 | term44 ^ term43) * 210));
                    int term46 = term35 & term45;
                    int term47 = (term35 | term45) & ~term46;
                    int term48 = -(-(term46 << 1));
                    if (term28 > ((term47 | term48) << 1) - (term47 ^ term48)) {
                        Object[] call = new Object[3];
                        call[0] = $this.delegate;
                        call[1] = message;
                        Object[] params = new Object[3];
                        params[0] = arg1;
                        params[1] = arg2;
                        call[2] = params;
                        LogDispatcher.dispatch(call, -1677966988, 1677966989, (int) System.currentTimeMillis());
                        break;
                    }
                    LogDispatcher.dispatch(new Object[]{$this.delegate, message, new Object[]{arg1, arg2}}, -1677966988, 1677966989,
                            (int) System.currentTimeMillis());
                    break;
                }
            // Reached from warn(String). parityState becomes toggleState + 73 before
            // LogDispatcher.warn(delegate, message) and toggleState + 5 after it; this path has no
            // parity test or throw of its own.
            case 31:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    int toggle = toggleState;
                    int doubled = (toggle ^ 0x49 | toggle & 0x49) << 1;
                    int negated = -(~toggle & 0x49 | toggle & ~0x49);
                    parityState = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;
                    LogDispatcher.warn($this.delegate, message);
                    int nextToggle = toggleState;
                    int low = nextToggle & 5;
                    int high = -(-(nextToggle | 5));
                    parityState = ((low & high) + (high | low)) % 128;
                    break;
                }
            case 32:
                return logErrorWithCauseArgs(args);
            case 33:
                return logDebugSingle(args);
            case 34:
                return logWarnWithArgs(args);
            case 35:
                return queryEnabled(args);
            case 36:
                return logDebugObject(args);
            // Layout {this, message, arg1, arg2}. toggleState becomes parityState + 81. An odd
            // value sends LogDispatcher.trace a five-slot array whose last three slots are null;
            // an even value calls the two-argument trace overload.
            case 37:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object arg1 = args[2];
                    Object arg2 = args[3];
                    int parity = parityState;
                    int low = parity & 0x51;
                    int sum = ((parity | 0x51) & ~low) + (low << 1);
                    toggleState = sum % 128;
                    if (sum % 2 != 0) {
                        LogTarget target = $this.delegate;
                        Object[] params = new Object[5];
                        params[0] = arg1;
                        params[1] = arg2;
                        LogDispatcher.trace(target, message, params);
                        break;
                    }
                    LogDispatcher.trace($this.delegate, message, arg1, arg2);
                    break;
                }
            case 38:
                return logWarnPair(args);
            // Layout {this, x, message, param}; wraps param in one slot and forwards it through
            // LogDispatcher.dispatch with -1677966988 and 1677966989. parityState becomes
            // toggleState + 115 before the call and toggleState + 45 after it.
            case 39:
                {
                    Object[] call = new Object[3];
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Object[] params = {args[3]};
                    parityState = (toggleState + 115) % 128;
                    call[0] = $this.delegate;
                    call[1] = message;
                    call[2] = params;
                    LogDispatcher.dispatch(call, -1677966988, 1677966989, (int) System.currentTimeMillis());
                    int toggle = toggleState;
                    parityState = ((toggle ^ 0x2d) - ~-(-((toggle & 0x2d) << 1)) - 1) % 128;
                    break;
                }
            case 40:
                return logInfoPair(args);
            case 41:
                return logFatalWithArgs(args);
            // Layout {this, message, arg1, arg2}. toggleState becomes parityState + 31. An odd
            // value passes LogDispatcher.warn a five-slot array with trailing nulls; an even value
            // uses the two-argument overload. parityState 1 gives 32, so the two-argument form is
            // used.
            case 42:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object arg1 = args[2];
                    Object arg2 = args[3];
                    int sum = parityState + 31;
                    toggleState = sum % 128;
                    if (sum % 2 != 0) {
                        LogTarget target = $this.delegate;
                        Object[] params = new Object[5];
                        params[0] = arg1;
                        params[1] = arg2;
                        LogDispatcher.warn(target, message, params);
                        break;
                    }
                    LogDispatcher.warn($this.delegate, message, arg1, arg2);
                    break;
                }
            case 43:
                return logDebugMessage(args);
            // Layout {this, x, message, cause}; logs through LogDispatcher.logThrown with no
            // branch. parityState becomes toggleState + 67 before the call and toggleState + 1
            // after it.
            case 44:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Throwable cause = (Throwable) args[3];
                    int toggle = toggleState;
                    int doubled = (toggle ^ 0x43 | toggle & 0x43) << 1;
                    int negated = -(~toggle & 0x43 | toggle & ~0x43);
                    parityState = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
                    LogDispatcher.logThrown($this.delegate, message, cause);
                    int nextToggle = toggleState;
                    parityState = ((nextToggle ^ 2) + ((nextToggle & 2) << 1) - 1) % 128;
                    break;
                }
            // Layout {this, x, message}. parityState becomes toggleState + 71. An even value
            // passes an extra one-slot null array to LogDispatcher.info; an odd value uses
            // info(delegate, message). toggleState 0 gives 71, so the plain form is used.
            case 45:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    int toggle = toggleState;
                    int low = toggle & 0x47;
                    int sum = low + (0x47 ^ toggle | low);
                    parityState = sum % 128;
                    if (sum % 2 == 0) {
                        LogDispatcher.info($this.delegate, message, new Object[1]);
                        break;
                    }
                    LogDispatcher.info($this.delegate, message);
                    break;
                }
            // Layout {this, message, arg1, arg2}; both go in one array to LogDispatcher.info.
            // parityState becomes toggleState + 53 before the call and toggleState + 43 after it.
            case 46:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object[] params = {args[2], args[3]};
                    int toggle = toggleState;
                    parityState = ((toggle ^ 0x36) + ((toggle & 0x36) << 1) - 1) % 128;
                    LogDispatcher.info($this.delegate, message, params);
                    int nextToggle = toggleState;
                    parityState = ((nextToggle & 0x2b) + (nextToggle | 0x2b)) % 128;
                    break;
                }
            // Layout {this, x, message, arg1, arg2}. parityState becomes toggleState + 113, and
            // both branches make the same two-argument LogDispatcher.debug call.
            case 47:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Object arg1 = args[3];
                    Object arg2 = args[4];
                    int toggle = toggleState;
                    int mixed = toggle ^ 0x71;
                    int sum = ((toggle & 0x71 | mixed) << 1) - mixed;
                    parityState = sum % 128;
                    if (sum % 2 == 0) {
                        LogDispatcher.debug($this.delegate, message, arg1, arg2);
                        break;
                    }
                    LogDispatcher.debug($this.delegate, message, arg1, arg2);
                    break;
                }
            case 48:
                return isInfoEnabledImpl(args);
            case 49:
                return logTraceArray(args);
            case 50:
                return logErrorWithCause(args);
            // Layout {this, message, params}; forwards params to LogDispatcher.trace. toggleState
            // becomes parityState + 45 before the call and parityState + 79 after it.
            case 51:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object[] params = (Object[]) args[2];
                    int parity = parityState;
                    int low = parity & 0x2d;
                    int rest = (parity | 0x2d) & ~low;
                    int carry = low << 1;
                    toggleState = ((rest ^ carry) + ((rest & carry) << 1)) % 128;
                    LogDispatcher.trace($this.delegate, message, params);
                    int nextParity = parityState;
                    int masked = nextParity & 0x4f;
                    // masked - ~y - 1 is masked + y, and with y = p | 0x4f this gives p + 79.
                    toggleState = (masked - ~(nextParity ^ 0x4f | masked) - 1) % 128;
                    break;
                }
            case 52:
                return logTraceWithCause(args);
            // Reached from error(String, Object, Object). The two identityHashCode results are
            // discarded. arg1 and arg2 go in one array through LogDispatcher.dispatch with
            // -1677966988 and 1677966989, and parityState then becomes toggleState + 43;
            // toggleState itself is not changed here.
            case 53:
                {
                    Object[] call = new Object[3];
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object[] params = {args[2], args[3]};
                    System.identityHashCode($this);
                    System.identityHashCode($this);
                    call[0] = $this.delegate;
                    call[1] = message;
                    call[2] = params;
                    LogDispatcher.dispatch(call, -1677966988, 1677966989, (int) System.currentTimeMillis());
                    int toggle = toggleState;
                    parityState = (((toggle ^ 0x2b | toggle & 0x2b) << 1) - (~toggle & 0x2b | toggle & ~0x2b)) % 128;
                    break;
                }
            case 54:
                return isErrorOn(args);
            // Layout {this, message, params}; forwards params to LogDispatcher.info. toggleState
            // becomes parityState + 39 before the call and parityState + 19 after it.
            case 55:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object[] params = (Object[]) args[2];
                    int parity = parityState;
                    int low = parity & 0x27;
                    int doubled = (parity ^ 0x27 | low) << 1;
                    int negated = -((parity | 0x27) & ~low);
                    toggleState = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
                    LogDispatcher.info($this.delegate, message, params);
                    int nextParity = parityState;
                    int masked = nextParity & 0x13;
                    toggleState = (masked + (nextParity ^ 0x13 | masked)) % 128;
                    break;
                }
            // Layout {this, message, param}. parityState becomes toggleState + 121, and an odd
            // value passes param directly to LogDispatcher.trace.
            case 56:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object param = args[2];
                    int toggle = toggleState;
                    int sum = (toggle & 0x79) + (toggle | 0x79);
                    parityState = sum % 128;
                    if (sum % 2 == 0) {
                        LogTarget target = $this.delegate;
                        Object[] params = new Object[1];
                        params[1] = param;
                        LogDispatcher.trace(target, message, params);
                        break;
                    }
                    LogDispatcher.trace($this.delegate, message, param);
                    break;
                }
            // Layout {this, x, message, arg1, arg2}; both arguments go in one array to
            // LogDispatcher.warn. parityState becomes toggleState + 107 before the call, and
            // toggleState becomes parityState + 115 after it.
            case 57:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    ArgumentCheck.check(args[1]);
                    String message = (String) args[2];
                    Object[] params = {args[3], args[4]};
                    int toggle = toggleState;
                    parityState = (((toggle | 0x6c) << 1) - (toggle ^ 0x6c) - 1) % 128;
                    LogDispatcher.warn($this.delegate, message, params);
                    int parity = parityState;
                    int mixed = parity ^ 0x73;
                    int doubled = (parity & 0x73 | mixed) << 1;
                    int negated = -mixed;
                    toggleState = ((doubled & negated) + (doubled | negated)) % 128;
                    break;
                }
            case 58:
                return logInfoSimple(args);
            case 59:
                return logInfoArrayArgs(args);
            case 60:
                return logDebugSimple(args);
            case 61:
                return logDebugWithArgs(args);
            // Taken for any key outside 1 to 61. Layout {this, message, param}: param is wrapped
            // in one slot for LogDispatcher.info, with parityState set to toggleState + 103 before
            // the call and toggleState + 9 after it.
            default:
                {
                    LoggerAdapter $this = (LoggerAdapter) args[0];
                    String message = (String) args[1];
                    Object[] params = {args[2]};
                    int toggle = toggleState;
                    int high = toggle | 0x67;
                    int doubled = high << 1;
                    // ~(t & 0x67) & (t | 0x67) is t ^ 0x67, so doubled + negated is 2 * (t | 0x67)
                    // - (t ^ 0x67) = t + 103.
                    int negated = -(~(toggle & 0x67) & high);
                    parityState = ((doubled & negated) + (negated | doubled)) % 128;
                    LogDispatcher.info($this.delegate, message, params);
                    int nextToggle = toggleState;
                    int doubledNext = (nextToggle ^ 9 | nextToggle & 9) << 1;
                    int negatedNext = -(~nextToggle & 9 | nextToggle & ~9);
                    parityState = ((doubledNext & negatedNext) + (negatedNext | doubledNext)) % 128;
                    break;
                }
        }
        // Reached by every case that breaks instead of returning, so the logging calls that end in
        // a break get null back from dispatch.
        return null;
    }

    /**
     * Key 7, layout {this, x, message}. parityState becomes toggleState + 21 before
     * LogDispatcher.trace(delegate, message), and toggleState becomes parityState + 29 after it;
     * an odd result throws a NullPointerException once the trace is written. toggleState 0 gives
     * 21 and then 50, which is even, so null is returned.
     */
    private static Object logTraceMessage(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        int toggle = toggleState;
        int doubled = (toggle | 0x15) << 1;
        int negated = -(toggle ^ 0x15);
        parityState = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
        LogDispatcher.trace($this.delegate, message);
        int parity = parityState;
        int low = parity & 0x1d;
        int sum = low - ~-(-(parity ^ 0x1d | low)) - 1;
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 2, layout {this, message, params}; params goes unchanged to LogDispatcher.warn.
     * parityState becomes toggleState + 5, then toggleState becomes parityState + 65. toggleState
     * 0 gives 5 and then 70, which is even, so null is returned.
     */
    private static Object logWarnArray(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        String message = (String) args[1];
        Object[] params = (Object[]) args[2];
        int toggle = toggleState;
        int low = toggle & 5;
        int high = -(-(toggle ^ 5 | low));
        parityState = (((low | high) << 1) - (high ^ low)) % 128;
        LogDispatcher.warn($this.delegate, message, params);
        int parity = parityState;
        int masked = parity & 0x41;
        int rest = (parity | 0x41) & ~masked;
        int carry = -(-(masked << 1));
        int sum = ((rest | carry) << 1) - (rest ^ carry);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 4, reached from getName(). toggleState becomes parityState + 79, and parityState becomes
     * that plus 99. The stored name is returned only when the sum is odd; an even sum raises an
     * ArithmeticException from 20 / 0. From parityState 1: 80, then 179, stored as 51, which is
     * odd, so the name comes back.
     */
    private static Object readName(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        int parity = parityState;
        // ((p | 0x50) << 1) - (p ^ 0x50) is p + 80, and the trailing - 1 leaves p + 79.
        int step = (((parity | 0x50) << 1) - (parity ^ 0x50) - 1) % 128;
        toggleState = step;
        String name = $this.name;
        int sum = (step & ~0x63 | ~step & 0x63) + ((step & 0x63) << 1);
        parityState = sum % 128;
        if (sum % 2 == 0) {
            int trap = 20 / 0;
        }
        return name;
    }

    /**
     * Key 8, layout {this, x, message, params}. parityState becomes toggleState + 87, and both
     * branches call LogDispatcher.trace with params. An even value then throws; an odd value sets
     * toggleState to parityState + 17 and raises an ArithmeticException from 22 / 0 if that is
     * odd. toggleState 0 gives 87, then 104, which is even, so null is returned.
     */
    private static Object logTraceWithArgs(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        Object[] params = (Object[]) args[3];
        int toggle = toggleState;
        int sum = (toggle & ~0x57 | ~toggle & 0x57) - ~((toggle & 0x57) << 1) - 1;
        parityState = sum % 128;
        if (sum % 2 == 0) {
            LogDispatcher.trace($this.delegate, message, params);
            throw null;
        }
        LogDispatcher.trace($this.delegate, message, params);
        int shifted = parityState + 18;
        // ~shifted + (shifted << 1) is shifted - 1, so next is parityState + 17.
        int next = ~shifted + (shifted << 1);
        toggleState = next % 128;
        if (next % 2 != 0) {
            int trap = 22 / 0;
        }
        return null;
    }

    /**
     * Key 14, reached from a(). parityState becomes toggleState + 45. An even value queries key 21
     * and throws; an odd value returns that query's result after toggleState becomes parityState +
     * 69. The parityState read for that last step is the one the nested isEnabled call left.
     */
    private static Object decryptRunner(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        int toggle = toggleState;
        int mixed = toggle ^ 0x2d;
        int carry = (toggle & 0x2d) << 1;
        int sum = (mixed & carry) + (carry | mixed);
        parityState = sum % 128;
        int remainder = sum % 2;
        Object[] empty = new Object[0];
        if (remainder == 0) {
            ((Boolean) dispatch(empty, 1215584023, -1215584002, (int) System.currentTimeMillis())).booleanValue();
            throw null;
        }
        boolean result = (Boolean) dispatch(empty, 1215584023, -1215584002, (int) System.currentTimeMillis());
        int parity = parityState;
        // flipped is p ^ 0x45; twice its or with the doubled common bits, minus their xor, adds
        // them to p + 69.
        int flipped = parity & ~0x45 | ~parity & 0x45;
        int doubled = (parity & 0x45) << 1;
        toggleState = (((flipped | doubled) << 1) - (doubled ^ flipped)) % 128;
        return result;
    }

    /**
     * Key 12, layout {this, x, message}; logs through LogDispatcher.warn. It adds an extra
     * one-slot null array when parityState + 17 is odd and passes only the delegate and message
     * when it is even. toggleState then becomes parityState + 35, and an odd value throws.
     * parityState 1 gives 18, so the plain form runs, and then 36, which is even.
     */
    private static Object logInfoObject(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        String message = (String) args[2];
        int parity = parityState;
        int sum = (parity & 0x11) + (parity | 0x11);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            LogDispatcher.warn($this.delegate, message, new Object[1]);
        } else {
            LogDispatcher.warn($this.delegate, message);
        }
        int nextParity = parityState;
        int next = ((nextParity ^ 0x23 | nextParity & 0x23) << 1) - (~nextParity & 0x23 | nextParity & ~0x23);
        toggleState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Key 9, layout {this, x}; returns Boolean.FALSE with no log call. parityState becomes
     * toggleState + 113 (-2 - ~x is x - 1, with x = toggleState + 114), and toggleState becomes
     * that plus 25; an odd sum throws. toggleState 0 gives 113, then 138 % 128 = 10, which is
     * even, so FALSE is returned.
     */
    private static Object isTraceDisabled(Object[] args) {
        LoggerAdapter $this = (LoggerAdapter) args[0];
        ArgumentCheck.check(args[1]);
        int step = (-2 - ~(toggleState + 114)) % 128;
        parityState = step;
        int sum = (step & 0x19) + (step | 0x19);
        toggleState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return Boolean.FALSE;
    }

    /**
     * 1479422860 + -1479422846 = 14, so a() reaches decryptRunner and returns the
     * LogDispatcher.isEnabled answer when the parity lets it through.
     */
    @Override
    public final boolean a() {
        return (Boolean) dispatch(new Object[]{this}, 1479422860, -1479422846, System.identityHashCode(this));
    }

    /**
     * The sum is 35, which selects queryEnabled; as with a(), the value is LogDispatcher.isEnabled
     * reached through key 21.
     */
    @Override
    public final boolean b() {
        return (Boolean) dispatch(new Object[]{this}, 1735574754, -1735574719, System.identityHashCode(this));
    }

    /**
     * The sum is 54, which selects isErrorOn, again ending in the key-21 query.
     */
    @Override
    public final boolean c() {
        return (Boolean) dispatch(new Object[]{this}, -40205618, 40205672, System.identityHashCode(this));
    }

    /**
     * The sum is 22, which selects isTraceEnabledImpl, another route to the key-21 query.
     */
    @Override
    public final boolean d() {
        return (Boolean) dispatch(new Object[]{this}, -355065002, 355065024, System.identityHashCode(this));
    }

    /**
     * The sum is 1. Of the five boolean paths, case 1 is the only one with no parity test of its
     * own before returning the key-21 result.
     */
    @Override
    public final boolean f() {
        return (Boolean) dispatch(new Object[]{this}, -343823842, 343823843, System.identityHashCode(this));
    }

    /**
     * 92114054 + -92114050 = 4, so the name comes from readName, which returns the constructor
     * argument.
     */
    @Override
    public final String getName() {
        return (String) dispatch(new Object[]{this}, 92114054, -92114050, System.identityHashCode(this));
    }

    /**
     * 326116343 + -326116314 = 29, which selects logInfoMessage and LogDispatcher.info.
     */
    @Override
    public final void info(String message) {
        dispatch(new Object[]{this, message}, 326116343, -326116314, System.identityHashCode(this));
    }

    /**
     * 496199150 + -496199119 = 31; case 31 calls LogDispatcher.warn(delegate, message).
     */
    @Override
    public final void warn(String message) {
        dispatch(new Object[]{this, message}, 496199150, -496199119, System.identityHashCode(this));
    }
}
