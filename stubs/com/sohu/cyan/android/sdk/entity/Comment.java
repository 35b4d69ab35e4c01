/* Part of the comment SDK stand-in (see CyanSdk): one comment. */
package com.sohu.cyan.android.sdk.entity;

public class Comment {
    public long comment_id;
    public String content;
    public String nickname;
    public long create_time;
}
