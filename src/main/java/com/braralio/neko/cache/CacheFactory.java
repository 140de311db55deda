package com.braralio.neko.cache;

import android.content.Context;

import com.braralio.neko.dto.BaseDto;
import com.braralio.neko.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the app's caches. Each cache keeps its DTO in a file of the app's own folder, so what was
 * stored is read back when the app starts again.
 */
public class CacheFactory {
    private static File folder;
    private static UserCache userCache;
    private static LetterCache letterCache;
    private static YaritoriCache yaritoriCache;

    /**
     * Fills the caches from what the app stored before.
     */
    public static void initialize(Context context) {
        folder = context.getFilesDir();
        userCache = new UserCache();
        letterCache = new LetterCache();
        yaritoriCache = new YaritoriCache();
    }

    public static UserCache getUserCache() {
        return userCache;
    }

    public static LetterCache getLetterCache() {
        return letterCache;
    }

    public static YaritoriCache getYaritoriCache() {
        return yaritoriCache;
    }

    /**
     * Reads the DTO stored under the name, or gives the empty one when there is none.
     */
    @SuppressWarnings("unchecked")
    static <T extends BaseDto> T load(String name, T empty) {
        File file = new File(folder, name);
        if (!file.exists()) {
            return empty;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.e("Cannot read " + name + ": " + e);
            return empty;
        }
    }

    static void store(String name, BaseDto dto) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, name)))) {
            out.writeObject(dto);
        } catch (IOException e) {
            Logger.e("Cannot write " + name + ": " + e);
        }
    }
}
