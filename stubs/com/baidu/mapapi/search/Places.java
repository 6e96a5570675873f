package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the Baidu search SDK (not served by any registry here; not an SDK
 * class): the places the stand-in's searches answer from, read once from {@code places.json} next
 * to this class on the class path. The file lists cities, each with its centre and its places
 * (name, address, latitude, longitude).
 */
public final class Places {
    private static Data data;

    private Places() {
    }

    /** The places within radius metres of the point, nearest first, at most max of them. */
    public static List<PoiInfo> near(final LatLng point, int radius, int max) {
        List<PoiInfo> found = new ArrayList<>();
        for (City city : data().cities) {
            for (Place place : city.places) {
                PoiInfo info = place.toPoiInfo();
                double distance = DistanceUtil.getDistance(point, info.location);
                if (distance >= 0 && distance <= radius) {
                    found.add(info);
                }
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return found.size() > max ? new ArrayList<>(found.subList(0, max)) : found;
    }

    /**
     * The places whose name or address holds the keyword (case ignored), in file order, at most max
     * of them: those of the named city only when cityLimit is set, else those of every city with the
     * named city's first. An empty keyword finds nothing.
     */
    public static List<PoiInfo> search(String cityName, String keyword, boolean cityLimit, int max) {
        List<PoiInfo> result = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<City> cities = new ArrayList<>();
        City named = city(cityName);
        if (named != null) {
            cities.add(named);
        }
        if (!cityLimit) {
            for (City city : data().cities) {
                if (city != named) {
                    cities.add(city);
                }
            }
        }
        for (City city : cities) {
            for (Place place : city.places) {
                if (result.size() >= max) {
                    return result;
                }
                if (contains(place.name, key) || contains(place.address, key)) {
                    result.add(place.toPoiInfo());
                }
            }
        }
        return result;
    }

    /** The centre of the named city ("北京" and "北京市" both name 北京市), or null if not listed. */
    public static LatLng cityCenter(String cityName) {
        City city = city(cityName);
        return city != null ? new LatLng(city.latitude, city.longitude) : null;
    }

    private static City city(String cityName) {
        if (cityName == null) {
            return null;
        }
        String wanted = stripSuffix(cityName.trim());
        for (City city : data().cities) {
            if (stripSuffix(city.name).equals(wanted)) {
                return city;
            }
        }
        return null;
    }

    private static String stripSuffix(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private static synchronized Data data() {
        if (data == null) {
            InputStream in = Places.class.getResourceAsStream("places.json");
            if (in == null) {
                throw new IllegalStateException("places.json is not on the class path next to " + Places.class.getName());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(reader, Data.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.json", e);
            }
        }
        return data;
    }

    private static final class Data {
        List<City> cities = new ArrayList<>();
    }

    private static final class City {
        String name;
        double latitude;
        double longitude;
        List<Place> places = new ArrayList<>();
    }

    private static final class Place {
        String name;
        String address;
        double latitude;
        double longitude;

        PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.location = new LatLng(latitude, longitude);
            return info;
        }
    }
}
