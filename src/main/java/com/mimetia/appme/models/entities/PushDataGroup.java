package com.mimetia.appme.models.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET /notice/list/{userId}: {"data":[notice, ...]}, newest first.
 */
public class PushDataGroup {

    public List<PushData> data = new ArrayList<>();
}
