/*
 * Parser that returns the scanned string unchanged; parse delegates to parseString, which hands
 * back its input, null included.
 */
package com.calnovia.ehome.entity;

import com.baidu.aip.fl.parser.Parser;

/**
 * 得到 {@code String} 格式的字符串
 */
public class StringParser implements Parser {

    @Override
    public Object parse(final String qrCode) {
        return parseString(qrCode);
    }

    public String parseString(final String qrCode) {
        return qrCode;
    }
}
