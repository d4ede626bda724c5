/*
 * Callback for loading posts: reports completion with either the post list or an error message.
 */
package com.velreria.birthdaysongwithname.interfaces;

import com.velreria.birthdaysongwithname.model.Post;

import java.util.List;

public interface OnCommonProgress {
    void OnCommonProgress(boolean bIsCompleted, List<Post> posts);

    void OnCommonProgress(boolean bIsCompleted, String strError);

    void OnComplete(boolean bIsCompleted, List<Post> posts);
}
