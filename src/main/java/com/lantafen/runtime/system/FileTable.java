/*
 * Emulates the card side of a command exchange. storeObject installs a processor under its
 * Command. transmit routes each command to the processor chosen by the latest successful SELECT,
 * and answer appends the two-byte status word to whatever the processor wrote into buffer. The
 * entries, pendingEntry, the current selection, header and buffer are all shared mutable state, so
 * calls must not overlap. findLink and resolveLink both build a complete command and run it
 * through transmit.
 */
package com.lantafen.runtime.system;

import apdu.Buffer;
import apdu.CardException;
import apdu.Command;
import apdu.ErrorCodes;
import apdu.Processor;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The card's table of installed processors and the command being run: installs a processor
 * under its Command, selects one by a SELECT command and hands each command to the selected one.
 * The answer is the data the processor sent (collected in buffer) followed by the status word.
 */
public final class FileTable implements ObjectStore {

    /**
     * Status words as in ISO 7816-4: 9000 is success, 6A82 is file or application not found, and
     * 6F00 is no precise diagnosis.
     */
    private static final short SW_OK = (short) 0x9000;
    private static final short SW_SELECT_FAILED = (short) 0x6999;
    private static final short SW_NOT_FOUND = (short) 0x6A82;
    private static final short SW_UNKNOWN = (short) 0x6F00;

    static final class FileEntry {
        Processor processor;
    }

    /**
     * Keeps installation order; keys are matched through Command's equals and hashCode.
     */
    final Map<Command, FileEntry> entries = new LinkedHashMap<>();
    FileEntry pendingEntry;
    Command currentCommand;
    Processor currentProcessor;
    /** The command being run: its four header bytes, its data length and its data from 5 on. */
    byte[] header = new byte[5];
    /** What the processor sends back for the command being run. */
    byte[] buffer = new byte[258];
    short bufferLength;

    FileEntry findEntry(final Command command) {
        return entries.get(command);
    }

    @Override
    public Command storeObject(final Command command, final ByteArrayConsumer consumer, final byte[] buffer,
            final short offset, final byte length) {
        // A second install under a Command that is already present fails with 6A89.
        if (entries.containsKey(command)) {
            ErrorCodes.fail((short) 0x6A89);
        }
        final FileEntry entry = new FileEntry();
        entries.put(command, entry);
        pendingEntry = entry;
        try {
            // The consumer creates the processor, which registers itself under the pending entry.
            consumer.accept(buffer, offset, length);
        } finally {
            // If the consumer threw, or returned without registering a processor, the half-made
            // entry is removed. pendingEntry is cleared in every case.
            if (entry.processor == null) {
                entries.remove(command);
            }
            pendingEntry = null;
        }
        // A consumer that returned normally without registering a processor fails with 6A80.
        if (entry.processor == null) {
            ErrorCodes.fail((short) 0x6A80);
        }
        return command;
    }

    @Override
    public Processor findObject(final Command command) {
        final FileEntry entry = findEntry(command);
        return entry == null ? null : entry.processor;
    }

    @Override
    public Command findObjectBytes(final byte[] buffer, final short offset, final byte length) {
        return SessionManager.findObject(buffer, offset, length);
    }

    @Override
    public BytesProvider findLink(final Command command) {
        // Builds a SELECT by name: class byte 0, INS A4, P1 04, P2 0, then Lc set to the name
        // length, followed by the name.
        final byte[] select = new byte[5 + command.data.length];
        select[1] = (byte) 0xA4;
        select[2] = 0x04;
        select[4] = (byte) command.data.length;
        System.arraycopy(command.data, 0, select, 5, command.data.length);
        return transmit(select);
    }

    @Override
    public BytesProvider resolveLink(final ByteSource command) {
        // A null data field becomes an empty one, which gives Lc 0.
        final byte[] data = command.readBytes() == null ? new byte[0] : command.readBytes();
        final byte[] bytes = new byte[5 + data.length];
        bytes[0] = command.readFirstByte();
        bytes[1] = command.readSecondByte();
        bytes[2] = command.readThirdByte();
        bytes[3] = command.readFourthByte();
        bytes[4] = (byte) data.length;
        System.arraycopy(data, 0, bytes, 5, data.length);
        return transmit(bytes);
    }

    @Override
    public void setStatus(final byte status) {
        SessionManager.setStatus(status);
    }

    @Override
    public void clearStore() {
        entries.clear();
        pendingEntry = null;
        currentCommand = null;
        currentProcessor = null;
    }

    private BytesProvider transmit(final byte[] command) {
        // header now refers to the whole command, data included, rather than the five-byte array.
        // The previous response length is reset.
        header = command;
        bufferLength = 0;
        // A SELECT by name switches the selection only when its name matches an installed Command.
        // An unmatched SELECT leaves the previous processor selected and is handed to that
        // processor.
        if (command[1] == (byte) 0xA4 && command[2] == 0x04) {
            final Command selected = SessionManager.findObject(command, (short) 5, command[4]);
            if (selected != null) {
                currentCommand = selected;
                currentProcessor = findObject(selected);
                // A matched name whose processor is missing or inactive clears the selection, so
                // later commands get 6A82 until the next successful SELECT.
                if (currentProcessor == null || !currentProcessor.isActive()) {
                    currentProcessor = null;
                    return answer(SW_SELECT_FAILED);
                }
            }
        }
        if (currentProcessor == null) {
            return answer(SW_NOT_FOUND);
        }
        short status = SW_OK;
        try {
            // The processor receives only the five header bytes; any data stays in header.
            currentProcessor.handle(new Buffer(Arrays.copyOf(command, 5)));
        } catch (CardException e) {
            status = e.getReason();
            bufferLength = 0;
        } catch (RuntimeException e) {
            status = SW_UNKNOWN;
            bufferLength = 0;
        }
        return answer(status);
    }

    private BytesProvider answer(final short status) {
        // For example, with 3 bytes written the response is 5 bytes long: the data, then 90 00.
        // copyOf pads with zeros, and the two status bytes overwrite that padding.
        final byte[] response = Arrays.copyOf(buffer, bufferLength + 2);
        response[bufferLength] = (byte) (status >> 8);
        response[bufferLength + 1] = (byte) status;
        return new ByteArrayWrapper(response);
    }
}
