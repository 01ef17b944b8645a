/*
 * Holds the list of casts with its update-tracking id and timestamp, and offers lookups by index
 * and by exact name.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CastGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {
	public List<Cast> data = new ArrayList<>();

	/** Update content value. */
	public String contentId;
	public String updateTime;

	public CastGroup(List<Cast> data) {
		this.data = data;
	}

	public Cast getCastDatumAtIndex(int index) {
		return ListUtilsEx.get(data, index);
	}

	/**
	 * Linear scan that returns the first cast whose name equals castName, or null if data is null
	 * or empty or nothing matches. The comparison is null-safe, so a null castName matches a cast
	 * whose name is null.
	 */
	public Cast getFirstFoundCastByCastName(String castName) {
		Cast result = null;
		if (!CollectionUtils.isEmpty(data)) {
			for (Cast cast : data) {
				if (StringUtils.equals(castName, cast.castName)) {
					result = cast;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Treats both a null list and an empty list as empty.
	 */
	@Override
	public boolean isEmpty() {
		return CollectionUtils.isEmpty(data);
	}

	@Override
	public UpdateContent toUpdateContent() {
		return new UpdateContent(contentId, updateTime);
	}
}
