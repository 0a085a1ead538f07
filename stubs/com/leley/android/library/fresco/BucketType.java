// Stand-in for the maker's Fresco helper library: where an image name lives. PUBLIC and PRIVATE
// names are resolved against the image base URL; NONE means the string is already a full URI.
package com.leley.android.library.fresco;

public enum BucketType {
    PUBLIC, PRIVATE, NONE
}
