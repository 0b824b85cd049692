/*
 * Serializable reply holder with a string code, a message, and a result carried either as an
 * object or as a plain string.
 */
package com.calnovia.ehome.base;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable
{
    String code;//返回代码
    String desc;//消息描述
    Class<T> type = (Class<T>) BaseResponse.class;
    String resultStr;//结果字符串(当返回类型为字符串)
    T result;//结果对象


    public void setCode(String code) {
        this.code = code;
    }

    public T getResult()
    {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public String getResultStr() {
        return resultStr;
    }

    /**
     * 返回代码为200或417
     */
    public boolean isOk(){

        // Code 417 also counts as ok here, though isSuccess rejects it. The code must be set
        // first, since a null code throws NullPointerException.
        return this.code.equals("200") //成功
                || this.code.equals("417");
    }
    /**
     * 成功
     */
    public boolean isSuccess(){

        return this.code.equals("200"); //成功
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public String getCode() {
        return code;
    }
}
