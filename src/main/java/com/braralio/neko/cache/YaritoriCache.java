/*
 * Keeps the yaritoris in a YaritoriDto read from yaritori.dto when the cache is built; each save
 * writes the whole DTO back to that file, and the getters read only what is in memory.
 */
package com.braralio.neko.cache;

import com.braralio.neko.dto.YaritoriDto;
import com.braralio.neko.entity.Yaritori;

import java.util.ArrayList;

public class YaritoriCache {
    private static final String FILE = "yaritori.dto";
    private final YaritoriDto mYaritoriDto = CacheFactory.load(FILE, new YaritoriDto());

    public void saveYaritoriData(Yaritori yaritori) {
        mYaritoriDto.saveOrUpdateYaritori(yaritori);
        CacheFactory.store(FILE, mYaritoriDto);
    }

    /**
     * The yaritori with this partner, or null.
     */
    public Yaritori getYaritori(String partnerUID) {
        return mYaritoriDto.getYaritori(partnerUID);
    }

    public ArrayList<Yaritori> getYaritoris() {
        return mYaritoriDto.getmYaritoris();
    }
}
