package com.evvivex.utils;

import com.evvivex.msg.exception.BusinessException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON工具类，基于Jackson的ObjectMapper
 *
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 把JSON对象字符串转换成Map，嵌套对象为Map，数组为List
     *
     * @param json JSON对象字符串
     * @return Map对象
     * @throws BusinessException 字符串不是JSON对象时抛出
     */
    public static Map<String, Object> json2Map(String json) {
        try {
            Map<String, Object> map = MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {});
            if (map != null) {
                return map;
            }
        } catch (JsonProcessingException e) {
            throw new BusinessException("Not a JSON object: " + json, e);
        }
        throw new BusinessException("Not a JSON object: " + json);
    }

    /**
     * 把Map列表转换成指定类型的对象列表
     *
     * @param list Map列表
     * @param clazz 目标类型
     * @param <T> 目标类型
     * @return 新的对象列表，list为null时返回空列表
     */
    public static <T> List<T> listMap2ListClass(List<Map<String, Object>> list, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // Rows are read as Object: a ReturnMsg holding typed rows passes them here too.
        for (Object row : list) {
            result.add(convertValue(row, clazz));
        }
        return result;
    }

    /**
     * 把对象转换成指定类型
     *
     * @param value 对象
     * @param clazz 目标类型
     * @param <T> 目标类型
     * @return 转换后的对象
     */
    public static <T> T convertValue(Object value, Class<T> clazz) {
        return MAPPER.convertValue(value, clazz);
    }
}
