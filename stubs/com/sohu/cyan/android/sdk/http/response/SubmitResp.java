/* Part of the comment SDK stand-in (see CyanSdk): the id of a submitted comment. */
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public long id;
}
