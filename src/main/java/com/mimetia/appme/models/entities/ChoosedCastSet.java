/*
 * Tracks the casts a user has picked, keyed by name. Each added name is resolved against the
 * current cast group from ModelLocator, with a free-input cast as the fallback when the name is
 * unknown. One fixed name clears the whole selection, both when it is already chosen and when it
 * is passed to add or remove.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.models.ModelLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ChoosedCastSet {
	/**
	 * Cast does not override equals, so the set alone does not keep names unique; removeCast
	 * running before each add does that.
	 */
	private HashSet<Cast> mChoosedCasts = new HashSet<>();

	/**
	 * Order matters: removing the name first prevents two entries with the same name, and the
	 * clears run before the insert so the new cast is not wiped out. Nothing is added while the
	 * cast group is not loaded.
	 */
	public void addCast(String castName) {
		removeCast(castName);
		clearChoosedCastsIfNeeded();
		clearChoosedCastsIfNeeded(castName);

		final CastGroup castGroup = ModelLocator.getInstance().getCastModel().getCastGroup();
		if (null != castGroup) {
			Cast cast = castGroup.getFirstFoundCastByCastName(castName);
			if (null == cast) {
				cast = Cast.createFreeCast(castName);
			}
			mChoosedCasts.add(cast);
		}
	}

	public void removeCast(String castName) {
		clearChoosedCastsIfNeeded();
		clearChoosedCastsIfNeeded(castName);

		if (!CollectionUtils.isEmpty(mChoosedCasts)) {
			// Removal goes through the iterator because removing from the set directly while
			// looping would throw ConcurrentModificationException.
			for (Iterator<Cast> iterator = mChoosedCasts.iterator(); iterator.hasNext(); ) {
				final Cast cast = iterator.next();
				if (StringUtils.equals(castName, cast.castName)) {
					iterator.remove();
				}
			}
		}
	}

	public boolean hasSameCastName(String castName) {
		boolean result = false;

		if (!CollectionUtils.isEmpty(mChoosedCasts)) {
			for (Cast cast : mChoosedCasts) {
				if (StringUtils.equals(castName, cast.castName)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * If the "no nomination" entry is chosen, delete all.
	 */
	private void clearChoosedCastsIfNeeded() {
		if (!CollectionUtils.isEmpty(mChoosedCasts) && hasSameCastName("\u6307\u540d\u306a\u3057")) {
			mChoosedCasts.clear();
		}
	}

	/**
	 * If parameter is the "no nomination" entry, delete all.
	 */
	private void clearChoosedCastsIfNeeded(String castName) {
		if (StringUtils.equals("\u6307\u540d\u306a\u3057", castName)) {
			mChoosedCasts.clear();
		}
	}

	/**
	 * Joins the chosen names with ", ". HashSet gives no fixed order, so the order of the names
	 * can vary between calls.
	 */
	@Override
	public String toString() {
		final List<String> castNames = new ArrayList<>();
		for (Cast cast : mChoosedCasts) {
			castNames.add(cast.castName);
		}
		return StringUtils.join(castNames, ", ");
	}
}
