/*
 * One media item as Gson writes it; a null m_base64String is left out of the JSON.
 */
package com.quavoro.gallery;

public class AN_Meida {
    public int m_type;
    public String m_base64String;
}
