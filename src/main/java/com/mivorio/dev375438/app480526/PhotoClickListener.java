/*
 * A callback that receives the index of the photo whose detail view should open.
 */
package com.mivorio.dev375438.app480526;

public interface PhotoClickListener {
    void openPhotoDetail(int index);
}
