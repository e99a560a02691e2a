/*
 * Stand-in for the macOS native library GetNSImage, which reads an .icns
 * file into an NSImage and shows the help viewer. Neither exists here:
 * native_getNSImage only checks that the file is an icon file, and the
 * Help menu item only says on standard output that help was asked for.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* IconPanel.native_getNSImage: a non-zero handle when the file opens and
   begins with the four bytes "icns", else 0. */
JNIEXPORT jlong JNICALL Java_IconPanel_native_1getNSImage(JNIEnv *env, jobject self, jstring fileName)
{
    const char *path;
    char magic[4];
    FILE *file;
    jlong handle = 0;

    path = (*env)->GetStringUTFChars(env, fileName, NULL);
    if (path == NULL)
        return 0;
    file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, fileName, path);
    if (file == NULL)
        return 0;
    if (fread(magic, 1, 4, file) == 4 && memcmp(magic, "icns", 4) == 0)
        handle = 1;
    fclose(file);
    return handle;
}

/* AppBuilderFrame.handleHelpMenu: there is no help viewer here. */
JNIEXPORT void JNICALL Java_AppBuilderFrame_handleHelpMenu(JNIEnv *env, jobject self)
{
    printf("Help was asked for; no help viewer is available here.\n");
    fflush(stdout);
}
