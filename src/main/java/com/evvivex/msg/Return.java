/*
 * Wraps a ReturnMsg so that service code can report success, failure, warnings and detail messages
 * to a page, together with a list of data rows and a key/value data table. Every getter and setter
 * forwards to the wrapped ReturnMsg and returns this for chaining; the only state kept here is the
 * autoRollback switch. The msg() method is the guarded exit: on failure it throws the wrapped
 * object's BusinessException unless autoRollback was turned off. The static wrapperReturn methods
 * rebuild a Return from JSON by filling in messages, then data, then the default map, in that
 * order.
 */
package com.evvivex.msg;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.evvivex.license.RunWithLoader;
import com.evvivex.logger.Ulog;
import com.evvivex.msg.pojo.Message;
import com.evvivex.utils.ClassUtils;
import com.evvivex.utils.DateUtils;
import com.evvivex.utils.JsonUtils;
import com.evvivex.utils.StrUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息对象
 * <p>
 * 此对象包含成功、失败、警告、返回对象、消息串、信息代码等封装对象 主要用于交于页面处理，实现后台和用户直接的交互
 *
 */
public class Return {
    /**
     * All state of this object lives in this ReturnMsg, created anew for every Return by class
     * name through RunWithLoader; the methods below only delegate to it.
     */
    private ReturnMsg msg = (ReturnMsg) RunWithLoader.getInstance().newInstance("com.evvivex.msg.ReturnMsgImpl", ReturnMsg.class);
    /**
     * Defaults to true, so msg() on a failed result throws unless a caller opts out through
     * setAutoRollback(false).
     */
    private boolean autoRollback = true;

    public Return() {
        super();
    }

    /**
     * 创建对象并设置消息信息
     *
     * @param msg 消息信息
     */
    public Return(String msg) {
        // A Return built from text starts as a failure: the text goes into the failure message
        // list.
        this.setFailMsg(msg);
    }
    
    /**
     * 创建对象并设置信息对象
     * 
     * @param msg 信息对象
     */
    public Return(Message msg) {
        this.setFailMsg(msg);
    }

    /**
     * 创建对象并设置消息列表
     * 
     * @param msgList 消息列表
     */
    public Return(List<Message> msgList) {
        this.setFailMsg(msgList);
    }
    
    /**
     * 获取消息对象
     *
     * @return 消息对象
     */
    public ReturnMsg msg() {
        // Failure combined with autoRollback raises the wrapped ReturnMsg's exception, which is a
        // RuntimeException, so callers that only want to read a failed result must call
        // setAutoRollback(false) first, as BusinessException.getReturnMsg does.
        if(!msg.isSuccessflag() && autoRollback) {
            throw msg.getException();
        }
        return msg;
    }

    /**
     * 把另一个消息对象合并到当前对象
     * 
     * @param msg 消息对象
     * @return 合并后的消息对象
     */
    public Return addReturn(Return msg) {
    	// Merging null is a no-op, so callers can pass an optional result without checking it
    	// first.
    	if(msg == null) {
    		return this;
    	}
    	// Only a failed source contributes its message list, as failure messages; success messages
    	// of the source are never copied.
    	if(!msg.isSuccessflag()) {
            this.setFailMsg(msg.getMsgList());
        }
        if (!msg.getWarnList().isEmpty()) {
            this.setWarnMsg(msg.getWarnList());
        }
        if (!msg.getDataList().isEmpty()) {
            // Appends into the list returned by getDataList, so the rows of the source follow this
            // object's existing rows.
            this.getDataList().addAll(msg.getDataList());
        }
        if (!msg.getDataTable().isEmpty()) {
            // putAll lets the source win on equal keys: this table {"a":1} merged with source
            // {"a":2,"b":3} ends as {"a":2,"b":3}.
            this.getDataTable().putAll(msg.getDataTable());
        }

        return this;
    }
    
    /**
    * 设置当出现异常时是否自动回滚事务<br/>
    * 此参数默认为true
    * @param auto 如果为false，失败时 msg() 不抛出异常
    * 
    * @return 当前消息对象
    */
    public Return setAutoRollback(boolean auto) {
	this.autoRollback = auto;
	return this;
    }

    /**
     * 获取数据列表对象
     *
     * @return 数据列表对象
     */
    public List<Map<String, Object>> getDataList() {
        return msg.getDataList();
    }
    
    /**
     * 根据数据列表对象的元素类型获取一个新的数据列表
     * 
     * @param requiredType 数据列表的元素类型
     * @param <T> requiredType参数的类型
     * @return 数据列表对象
     */
    public <T> List<T> getDataList(Class<T> requiredType) {
	return msg.getDataList(requiredType);
    }

    /**
     * 设置数据列表对象
     *
     * @param list 数据列表对象
     * @return 当前消息对象
     */
    public Return setDataList(List<Map<String, Object>> list) {
        msg.setDataList(list);
        return this;
    }

    /**
     * 设置数据列表对象
     *
     * @param list 数据列表对象
     * @param excludes 此参数指定要忽略的属性
     * @return 当前消息对象
     */
    public Return setDataList(List<Map<String, Object>> list, String... excludes) {
        msg.setDataList(list, excludes);
        return this;
    }

    /**
     * 设置数据列表对象
     *
     * @param list 数据列表对象
     * @param includes 此参数指定要输出的属性
     * @return 当前消息对象
     */
    public Return setDataList4includes(List<Map<String, Object>> list, String... includes) {
        msg.setDataList4includes(list, includes);
        return this;
    }

    /**
     * 设置数据列表对象
     * @param <T> list的类型
     * @param list 数据列表对象
     * @param clazz 数据列表中数据元素的类类型对象
     * @return 当前消息对象
     */
    public <T> Return setDataList(List<T> list, Class<T> clazz) {
	msg.setDataList(list, clazz);
	return this;
    }

    /**
     * 设置数据列表对象
     *
     * @param list 数据列表对象
     * @param clazz 数据列表中数据元素的类类型或接口类
     * @param excludes 此参数指定要忽略的属性
     * @return 当前消息对象
     */
    public <T> Return setDataList(List<T> list, Class<T> clazz, String... excludes) {
	msg.setDataList(list, clazz, excludes);
	return this;
    }

    /**
     * 设置数据列表对象
     *
     * @param list 数据列表对象
     * @param clazz 数据列表中数据元素的类类型或接口类
     * @param includes 此参数指定要输出的属性，此参数设置后非输出字段属性被忽略
     * @return 当前消息对象
     */
    public <T> Return setDataList4includes(List<T> list, Class<T> clazz, String... includes) {
	msg.setDataList4includes(list, clazz, includes);
	return this;
    }

    /**
     * 获取消息列表
     *
     * @return 消息列表
     */
    public List<Message> getMsgList() {
        return msg.getMsgList();
    }

    /**
     * 获取警告列表
     *
     * @return 警告列表
     */
    public List<Message> getWarnList() {
        return msg.getWarnList();
    }

    /**
     * 获取详细消息列表
     *
     * @return 详细消息列表
     */
    public List<Message> getDtildMsg() {
        return msg.getDtildMessage();
    }

    /**
     * 返回成功标志
     *
     * @return 如果成功则返回true
     */
    public boolean isSuccessflag() {
        return msg.isSuccessflag();
    }

    /**
     * 返回警告标志
     *
     * @return 如果有警告则返回true
     */
    public boolean isWarning() {
        return msg.isWarning();
    }

    /**
     * 获取Map类型的 key/value 对象
     *
     * @return Map类型的 key/value 对象
     */
    public Map<String, Object> getDataTable() {
        return msg.getDataTable();
    }

    /**
     * 设置Map类型的 key/value 对象
     *
     * @param dataTable Map类型的 key/value 对象
     * @return 当前消息对象
     */
    public Return setDataTable(Map<String, Object> dataTable) {
        msg.setDataTable(dataTable);
        return this;
    }

    /**
     * 把对象的属性设置到Map类型的 key/value 对象中<br/>
     * key优先使用JsonProperty注解的值，否则使用属性名；有JsonFormat注解的日期值按其格式转换<br/>
     * AbsModel 子类的 otherProperty 内容也被放入 dataTable 中，@Transient 和 @JsonIgnore 字段被忽略
     * 
     * @param args 对象数组
     * @return this
     */
    public Return setDataTable(Object... args) {
	// Fields of each object are copied into the data table already held, not into a new one; see
	// setMsgDataTable.
	setMsgDataTable(args);
	return this;
    }
    
    /**
     * 设置要从DataTable中排除的字段
     * @param fields 字段名称
     * @return this
     */
    public Return setDataTableExcludes(String... fields) {
	// Null or empty input leaves the list unchanged; otherwise the names are appended to the live
	// exclude list, so repeated calls accumulate and duplicates are kept.
	if(fields == null || fields.length <= 0) {
	    return this;
	}
	msg.getDataTableExcludes().addAll(Arrays.asList(fields));
        return this;
    }
    
    /**
     * 设置要从DataTable中包含的字段
     * @param fields 字段名称
     * @return this
     */
    public Return setDataTableIncludes(String... fields) {
	// Same accumulation rule as the exclude list: names are appended to the live include list and
	// never replace earlier entries.
	if(fields == null || fields.length <= 0) {
	    return this;
	}
	msg.getDataTableIncludes().addAll(Arrays.asList(fields));
        return this;
    }
    
    /**
     * 设置要从DataTable中排除的字段
     * @param fields 字段名称
     * @return this
     */
    public Return setDataTableExcludes(List<String> fields) {
	// Only null is skipped here; an empty list simply adds nothing.
	if(fields == null) {
	    return this;
	}
	msg.getDataTableExcludes().addAll(fields);
        return this;
    }
    
    /**
     * 设置要从DataTable中包含的字段
     * @param fields 字段名称
     * @return this
     */
    public Return setDataTableIncludes(List<String> fields) {
	if(fields == null) {
	    return this;
	}
	msg.getDataTableIncludes().addAll(fields);
        return this;
    }
    
    /**
     * 把对象的属性设置到Map类型的 key/value 对象中<br/>
     * AbsModel 子类先取其 otherProperty 作为基础 map
     * 
     * @param args 对象数组
     */
    private void setMsgDataTable(Object... args) {
	// Objects are handled in argument order and each one is putAll'd into the data table, so a key
	// from a later object overwrites the same key from an earlier one; null arguments are skipped.
	for (Object object : args) {
	    if (object == null) {
		continue;
	    }
	    Map<String, Object> maps = null;
	    // The class chain is tested by name, so any superclass whose name contains AbsModel
	    // qualifies for the otherProperty step.
	    String superClass = getAllSuperClass(object.getClass());
	    if (superClass.contains("AbsModel")) {// 是否具有 otherProperty 属性（AbsModel)
		try {
		    // The otherProperty map is the base, and the fields copied afterwards overwrite keys
		    // of the same name in it.
		    maps = (Map<String, Object>) ClassUtils.getProperty(object, "otherProperty");
		} catch (Exception e) {
		    Ulog.error(e);
		    // If the property cannot be read the error is logged and the object still contributes
		    // its fields from an empty map.
		    maps = new HashMap<String, Object>();
		}
	    } else {
		maps = new HashMap<String, Object>();
	    }
	    List<Field> fds = ClassUtils.getClassFields(object.getClass());
	    for (Field field : fds) {
		initField(object, maps, field);
	    }
	    msg.getDataTable().putAll(maps);
	}
    }

    /**
     * 获取object对象所有基类（不包含Object）
     * 
     * @param clazz 要获取基类的类对象
     * @return 基类名称
     */
    private String getAllSuperClass(Class clazz) {
	// Walks up recursively and joins the full names with commas, each followed by one; for C
	// extends B extends Object it returns B's full name followed by a comma, and the walk stops at
	// java.lang.Object.
	Class superClass = clazz.getSuperclass();
	if (superClass == Object.class) {
	    return "";
	}
	return superClass.getName() + "," + getAllSuperClass(superClass);
    }

    /**
     * 设置Map类型的 key/value 对象
     * 
     * @param dataTable Map类型的 key/value 对象
     * @param excludes 此参数指定要忽略的属性
     * @return 当前消息对象
     */
    public Return setDataTable(Map<String, Object> dataTable, String... excludes) {
        msg.setDataTable(dataTable, excludes);
        return this;
    }

    /**
     * 设置Map类型的 key/value 对象
     * 
     * @param dataTable Map类型的 key/value 对象
     * @param includes 此参数指定要输出的属性
     * @return 当前消息对象
     */
    public Return setDataTable4Includes(Map<String, Object> dataTable, String... includes) {
        msg.setDataTable4Includes(dataTable, includes);
        return this;
    }

    /**
     * 获取dataTable被排除的key
     * 
     * @return dataTable被排除的key列表
     */
    public List<String> getDataTableExcludes() {
        return msg.getDataTableExcludes();
    }

    /**
     * 获取dataTable被输出的key
     * 
     * @return dataTable被输出的key列表
     */
    public List<String> getDataTableIncludes() {
        return msg.getDataTableIncludes();
    }

    /**
     * 把object的字段转换到maps中
     * 
     * @param object 源object
     * @param maps   转存maps
     * @param field  object的属性
     */
    private void initField(Object object, Map<String, Object> maps, Field field) {
	StringBuilder annotationNames = new StringBuilder();
	// The full names of all annotation types on the field are joined into one string so that a
	// single substring test can find either marker.
	for (Annotation annotation : field.getAnnotations()) {
	    annotationNames.append(annotation.annotationType().getName());
	}
	// A field whose joined annotation names contain Transient or JsonIgnore past the first
	// character is left out of the map entirely.
	if (annotationNames.indexOf("Transient") > 0 || annotationNames.indexOf("JsonIgnore") > 0) {// 跳过 Transient 和 JsonIgnore 字段
	    return;
	}
	Object value = null;
	try {
	    // A read failure is only logged: the field is still put into the map, with a null value.
	    value = ClassUtils.getProperty(object, field.getName());
	} catch (Exception e) {
	    Ulog.error(e);
	}
	JsonFormat jsonFormat = field.getAnnotation(JsonFormat.class);
	// With a non-empty JsonFormat pattern a Date value is stored as the formatted string instead
	// of the Date itself; other values are stored as they are.
	if (value instanceof Date && jsonFormat != null && !StrUtils.isNull(jsonFormat.pattern())) {
	    value = DateUtils.date2String((Date) value, jsonFormat.pattern());
	}
	JsonProperty jsonProperty = field.getAnnotation(JsonProperty.class);
	// A non-empty JsonProperty value replaces the Java field name as the key, so the table keys
	// match the names used in JSON output.
	if (jsonProperty != null && !StrUtils.isNull(jsonProperty.value())) {// 返回字段使用注解中的值作为key
	    maps.put(jsonProperty.value(), value);
	} else {
	    maps.put(field.getName(), value);
	}
    }

    /**
     * 设置成功消息
     *
     * @param msg 成功消息
     * @return 当前消息对象
     */
    public Return setSuccessMsg(Message msg) {
        this.msg.setSuccessMessage(msg);
        return this;
    }

    /**
     * 设置成功消息
     *
     * @param msg 成功消息
     * @return 当前消息对象
     */
    public Return setSuccessMsg(String msg) {
        this.msg.setSuccessMessage(new Message("", msg));
        return this;
    }

    /**
     * 设置失败消息
     *
     * @param msg 失败消息
     * @return 当前消息对象
     */
    public Return setFailMsg(Message msg) {
        this.msg.setFailMessage(msg);
        return this;
    }

    /**
     * 设置失败消息
     *
     * @param msg 失败消息
     * @return 当前消息对象
     */
    public Return setFailMsg(String msg) {
        this.msg.setFailMessage(new Message("", msg));
        return this;
    }

    /**
     * 设置失败消息
     *
     * @param msgList 失败消息
     * @return 当前消息对象
     */
    public Return setFailMsg(List<Message> msgList) {
        this.msg.setFailMessage(msgList);
        return this;
    }

    /**
     * 设置成功消息
     *
     * @param msgList 成功消息
     * @return 当前消息对象
     */
    public Return setSuccessMsg(List<Message> msgList) {
        this.msg.setSuccessMessage(msgList);
        return this;
    }

    /**
     * 设置警告消息
     *
     * @param msg 警告消息
     * @return 当前消息对象
     */
    public Return setWarnMsg(Message msg) {
        this.msg.setWarnMessage(msg);
        return this;
    }

    /**
     * 设置警告消息
     *
     * @param msgList 警告消息
     * @return 当前消息对象
     */
    public Return setWarnMsg(List<Message> msgList) {
        this.msg.setWarnMessage(msgList);
        return this;
    }

    /**
     * 设置警告消息
     *
     * @param msg 警告消息
     * @return 当前消息对象
     */
    public Return setWarnMsg(String msg) {
        this.msg.setWarnMessage(new Message("", msg));
        return this;
    }

    /**
     * 设置详细消息
     *
     * @param msg 详细消息
     * @return 当前消息对象
     */
    public Return setDtildMsg(String msg) {
        this.msg.setDtildMessage(new Message("", msg));
        return this;
    }

    /**
     * 设置详细消息
     *
     * @param msg 详细消息
     * @return 当前消息对象
     */
    public Return setDtildMsg(Message msg) {
        this.msg.setDtildMessage(msg);
        return this;
    }

    /**
     * 设置详细消息
     *
     * @param msgList 详细消息
     * @return 当前消息对象
     */
    public Return setDtildMsg(List<Message> msgList) {
        this.msg.setDtildMessage(msgList);
        return this;
    }

    /**
     * 清空消息对象
     */
    public void clear() {
        msg.clear();
    }

    /**
     * 把新的消息对象设置到当前消息对象中
     *
     * @param msg 新的消息对象
     * @return 当前消息对象
     */
    public Return setReturnMsg(ReturnMsg msg) {
        this.msg.setReturnMsg(msg);
        return this;
    }

    /**
     * 把json格式消息转换成msgObject
     *
     * @param json json格式数据
     * @return 消息对象
     */
    public static final Return wrapperReturn(String json) {
        return wrapperReturn(json, null);
    }

    /**
     * 把json格式消息转换成msgObject
     *
     * @param json json格式数据
     * @param requiredType data元素的类型
     * @return 消息对象
     */
    public static final <T> Return wrapperReturn(String json, Class<T> requiredType) {
        // Null or empty JSON gives an empty Return rather than an error.
        if (StrUtils.isNull(json)) {
            return new Return();
        }
        Map<String, Object> maps = JsonUtils.json2Map(json);
        Return msg = new Return();
        // Messages, data rows and default map are read from the top-level keys msg, data and
        // defmap; the result keeps autoRollback true, so msg() on a parsed failure throws.
        msg.initMessage(maps);
        msg.initData(maps, requiredType);
        msg.initDefMap(maps);
        return msg;
    }

    /**
     * 设置成功／失败标志
     *
     * @param maps 初始化数据
     */
    private void initMessage(Map<String, Object> maps) {
        List<Map<String, Object>> msgList = (List) maps.get("msg");
        // Without a msg key the flag is never read, so a failed JSON with no messages is not
        // marked as failed here.
        if (msgList == null) {
            return;
        }
        List<Message> message = new ArrayList<>();
        for (Map<String, Object> map : msgList) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Each entry of each map becomes one Message with the key as first argument and
                // the trimmed value as second; for example msg [{"E1":" bad "}] gives
                // Message("E1","bad").
                message.add(new Message(entry.getKey(), StrUtils.trimStr(entry.getValue())));
            }
        }
        // Exactly one of the three branches applies to a given flag; any other flag value means
        // the parsed messages are dropped.
        if ("success".equals(maps.get("flag"))) {
            setSuccessMsg(message);
        }
        if ("warn".equals(maps.get("flag"))) {
            setWarnMsg(message);
        }
        if ("fail".equals(maps.get("flag"))) {
            setFailMsg(message);
        }
    }

    /**
     * 初始化数据源
     *
     * @param maps 初始化数据
     * @param requiredType 数据列表的元素类型
     */
    private <T> void initData(Map<String, Object> maps, Class<T> requiredType) {
        List<Map<String, Object>> list = (List)maps.get("data");
        // The raw row maps are stored first; with a requiredType they are converted through
        // JsonUtils and stored again by the typed setter, which replaces the raw list.
        setDataList(list);
        if(requiredType == null) {
            return;
        }
        setDataList(JsonUtils.listMap2ListClass(list, requiredType), requiredType);
    }

    /**
     * 初始化缺省对象数据
     *
     * @param maps 初始化数据
     */
    private void initDefMap(Map<String, Object> maps) {
        Map<String, Object> defMap = (Map)maps.get("defmap");
        // The defmap value goes in as it is, including null when the key is absent.
        setDataTable(defMap);
    }
}
