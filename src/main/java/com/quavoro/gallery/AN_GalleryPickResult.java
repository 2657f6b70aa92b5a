/*
 * Holds picked media for Gson, which writes m_images as an array, [] when nothing was added.
 */
package com.quavoro.gallery;

import java.util.ArrayList;
import java.util.List;

public class AN_GalleryPickResult {
    private List<AN_Meida> m_images = new ArrayList<AN_Meida>();

    public void AddImage(AN_Meida image) {
        m_images.add(image);
    }
}
