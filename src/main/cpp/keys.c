/*
 * The native keys library: each method returns, as Base64 text, an address of the API stand-in on
 * this machine (stubs/api/ApiStandIn.java, port 18080 on loopback).
 */
#include <jni.h>

#define KEY(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_com_free_download_jio_savan_music_activity_##cls##_##name( \
            JNIEnv *env, jobject thiz) { \
        return (*env)->NewStringUTF(env, value); \
    }

/* http://127.0.0.1:18080/home */
KEY(MainActivity, getNativeKey2, "aHR0cDovLzEyNy4wLjAuMToxODA4MC9ob21l")
/* http://127.0.0.1:18080/search?query= */
KEY(SearchActivity, getNativeKey3, "aHR0cDovLzEyNy4wLjAuMToxODA4MC9zZWFyY2g/cXVlcnk9")
/* http://127.0.0.1:18080/album?albumid= */
KEY(AlbumActivity, getNativeKey4, "aHR0cDovLzEyNy4wLjAuMToxODA4MC9hbGJ1bT9hbGJ1bWlkPQ==")
/* http://127.0.0.1:18080/playlist?listid= */
KEY(PlaylistActivity, getNativeKey5, "aHR0cDovLzEyNy4wLjAuMToxODA4MC9wbGF5bGlzdD9saXN0aWQ9")
