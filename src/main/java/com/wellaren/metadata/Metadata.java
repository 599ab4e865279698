/*
 * Reads the metadata JSON asset into Metadata by reflection. read creates each type through its
 * no-argument constructor and fills its public fields from the members of the same name, recursing
 * into nested objects and lists.
 */
package com.wellaren.metadata;

import android.content.Context;

import com.wellaren.util.EncodingUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's metadata from assets/metadata.json. Each public field takes the JSON member of its
 * name; members that are missing leave the field at its default.
 */
public final class Metadata {
	public MetadataApplication MetadataApplication = new MetadataApplication();
	public MetadataTheme MetadataTheme = new MetadataTheme();
	public AdConfig AdConfig;
	public List<MetadataModule> MetadataModules = new ArrayList<MetadataModule>();

	public static Metadata load(Context context, String asset) throws Exception {
		String json = EncodingUtils.decode(EncodingUtils.readAll(context.getAssets().open(asset)), "UTF-8");
		return read(new JSONObject(json), Metadata.class);
	}

	static <T> T read(JSONObject json, Class<T> type) throws Exception {
		T target = type.newInstance();
		for (Field field : type.getFields()) {
			// isNull is true for both absent and null members, so those fields keep their
			// initializers: MetadataModules stays an empty list and AdConfig stays null.
			if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
				continue;
			}
			Object value = json.get(field.getName());
			Class<?> t = field.getType();
			if (t == List.class) {
				// The element class comes from the field's generic type, for example
				// MetadataModule for List<MetadataModule>; each array element must be a JSON
				// object.
				Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				List<Object> list = new ArrayList<Object>();
				JSONArray array = (JSONArray) value;
				for (int i = 0; i < array.length(); i++) {
					list.add(read(array.getJSONObject(i), item));
				}
				value = list;
			} else if (value instanceof JSONObject) {
				value = read((JSONObject) value, t);
			} else if (t == int.class || t == Integer.class) {
				// JSON numbers may arrive as Integer, Long or Double; they are narrowed here so
				// field.set matches the field, for example 3.0 becomes 3.
				value = ((Number) value).intValue();
			} else if (t == long.class || t == Long.class) {
				value = ((Number) value).longValue();
			}
			field.set(target, value);
		}
		return target;
	}
}
