package com.belbetra.ols.tools.parse;

/**
 * 返回的数据是包含 errCode,errMsg,json 整个数据
 */
public class CldKReturn {

    /** 解析后的数据 */
    public int errCode = -1;
    /** 解析后的数据 */
    public String errMsg = "";

    /** 未解析的Json数据 */
    public String jsonReturn = "";
    /** 请求url */
    public String url = "";
    /** Post请求json */
    public String jsonPost = "";
    /** 二进制Post请求数据 */
    public byte[] bytePost;

}
