/*
 * Pairs template bytes with an id through plain accessors, and offers a static helper that XORs
 * the characters of a string.
 */
package com.dalverix.iris_RD;

public class TemplateData {
    private byte[] templateBytes;

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    private String templateId;

    public byte[] getTemplateBytes() {
        return templateBytes;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateBytes(byte[] templateBytes) {
        this.templateBytes = templateBytes;
    }
    /**
     * Walks backward from the last character, XORing alternately with 9 and 58 and keeping each
     * position. For length 3, index 2 uses 9, index 1 uses 58 and index 0 uses 9, so the pattern
     * is counted from the end of the string.
     */
    public static String xorDecode(String input) {
        char[] chars = new char[input.length()];
        for (int index = chars.length - 1; index >= 0; index--) {
            chars[index] = (char) (input.charAt(index) ^ 9);
            if (--index < 0)
                break;
            chars[index] = (char) (input.charAt(index) ^ 58);
        }
        return new String(chars);
    }
}
