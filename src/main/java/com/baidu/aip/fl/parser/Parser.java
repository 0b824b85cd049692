package com.baidu.aip.fl.parser;

/**
 * Turns the text of a face-service answer into what the caller wants.
 */
public interface Parser {
    Object parse(String json);
}
