// Stand-in for the maker's upload reply (no registry serves it): the names the server stored the files under.
package com.peldenia.http.entity;

import java.util.List;

public class UploadResponse {
    public List<String> pname;

    public List<String> getPname() {
        return pname;
    }
}
