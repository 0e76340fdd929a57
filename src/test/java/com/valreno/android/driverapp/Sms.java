/*
 * Builds, for tests, the raw bytes of an incoming text message. The sender comes first as swapped
 * decimal digits, then a fixed timestamp, then the text packed seven bits per character.
 * deliverPdu is the only entry point.
 */
package com.valreno.android.driverapp;

import java.io.ByteArrayOutputStream;

/**
 * Builds the GSM PDU of an incoming SMS (SMS-DELIVER, 7-bit text), as a phone's radio hands it to the app.
 */
final class Sms {
    private Sms() {
    }

    /** Text of plain letters, digits and spaces, which GSM 7-bit codes as in ASCII. */
    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                 // no service centre address
        pdu.write(0x04);                 // SMS-DELIVER, no more messages
        // Number of address digits, not bytes: an odd-length sender is padded with one F below but
        // still counted without it.
        pdu.write(sender.length());
        // GSM type-of-address octet: unknown number type, ISDN/telephone numbering plan.
        pdu.write(0x81);
        // Pads odd digit counts so digits pair up, low nibble first; "12345" becomes "12345F" and
        // the bytes 0x21 0x43 0xF5.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00);                 // protocol identifier
        pdu.write(0x00);                 // 7-bit default alphabet
        // Fixed seven-byte timestamp field, the same for every message.
        pdu.write(new byte[]{0x62, 0x21, 0x51, 0x00, 0x00, 0x00, 0x00}, 0, 7);
        // User data length counts characters (septets), not the packed bytes that follow.
        pdu.write(text.length());
        // Each character's seven bits go above the bits still held, and full bytes are written
        // from the bottom. For "hi", carry is 0x68 | 0x69<<7 = 0x34E8 after 14 bits, so 0xE8 is
        // written, and the remaining 6 bits give 0x34 at the end.
        int bits = 0, carry = 0;
        for (char c : text.toCharArray()) {
            carry |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(carry & 0xFF);
                carry >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) pdu.write(carry & 0xFF);
        return pdu.toByteArray();
    }
}
