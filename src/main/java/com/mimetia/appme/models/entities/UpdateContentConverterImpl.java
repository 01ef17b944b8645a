package com.mimetia.appme.models.entities;

/**
 * Content whose contentId and updateTime tell the DAOs when to refresh its table.
 */
public interface UpdateContentConverterImpl {
    public UpdateContent toUpdateContent();
}
