/*
 * JUnit tests for Return and the ReturnMsg it hands out. They cover message lists and flags, msg()
 * throwing on failure, merging with addReturn, row and table data with exclude and include names,
 * copying object fields into the table, rebuilding from JSON, and copying one result into another.
 * Row, BaseAbsModel and User are fixtures, and User's Jackson annotations decide which keys and
 * formats setDataTable(Object...) produces. row() builds the HashMap rows that most asserts
 * compare against.
 */
package com.evvivex.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvivex.msg.exception.BusinessException;
import com.evvivex.msg.pojo.Message;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.time.LocalDate;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ReturnTest {

    /**
     * It has public fields and no getters, so Jackson fills it from rows with id and name keys in
     * getDataList(Row.class).
     */
    public static class Row {
        public int id;
        public String name;
    }

    /**
     * otherProperty is ignored by Jackson, yet setDataTableCopiesObjectFields expects its entries
     * to appear in the table as extra keys.
     */
    public static class BaseAbsModel {
        @JsonIgnore
        private Map<String, Object> otherProperty = new HashMap<>();

        public Map<String, Object> getOtherProperty() {
            return otherProperty;
        }
    }

    public static class User extends BaseAbsModel {
        /**
         * The table key must be user_name, never name.
         */
        @JsonProperty("user_name")
        private String name;
        @JsonFormat(pattern = "yyyy-MM-dd")
        private Date birthday;
        @JsonFormat(pattern = "yyyy-MM-dd")
        private LocalDate joined = LocalDate.of(2021, 3, 4);
        /**
         * An ignored field, so the test asserts that no password key is present.
         */
        @JsonIgnore
        private String password = "secret";
        /**
         * This default is what the table shows when an instance does not set age; the test expects
         * 30.
         */
        private Integer age = 30;

        public String getName() {
            return name;
        }
    }

    private static Map<String, Object> row(int id, String name) {
        Map<String, Object> row = new HashMap<>();
        row.put("id", id);
        row.put("name", name);
        return row;
    }

    @Test
    void messagesAndFlags() {
        // A Return built from one string holds a failure whose Message has an empty code.
        Return failed = new Return("bad");
        assertFalse(failed.isSuccessflag());
        assertEquals(List.of(new Message("", "bad")), failed.getMsgList());

        Return ret = new Return().setSuccessMsg("ok").setWarnMsg("careful").setDtildMsg("detail");
        assertTrue(ret.isSuccessflag());
        assertTrue(ret.isWarning());
        assertEquals(List.of(new Message("", "ok")), ret.getMsgList());
        assertEquals(List.of(new Message("", "careful")), ret.getWarnList());
        assertEquals(List.of(new Message("", "detail")), ret.getDtildMsg());

        // clear empties all four message lists, so the failed result becomes successful again and
        // loses its warning.
        failed.setWarnMsg("w").clear();
        assertTrue(failed.isSuccessflag());
        assertFalse(failed.isWarning());
        assertTrue(failed.getMsgList().isEmpty());
    }

    @Test
    void msgReturnsOnSuccessAndThrowsOnFailureUnlessAutoRollbackIsOff() {
        Return ok = new Return().setSuccessMsg("ok");
        assertTrue(ok.msg().isSuccessflag());

        // Two failures are joined by one newline in the exception text, and the exception carries
        // the failed ReturnMsg.
        Return failed = new Return("first").setFailMsg(new Message("E2", "second"));
        BusinessException e = assertThrows(BusinessException.class, failed::msg);
        assertEquals("【first】\nE2：E2【second】", e.getMessage());
        assertEquals(failed.getMsgList(), e.getReturnMsg().getMsgList());
        assertFalse(e.getReturnMsg().isSuccessflag());

        // With autoRollback off, msg() returns the failed ReturnMsg instead of throwing.
        assertFalse(failed.setAutoRollback(false).msg().isSuccessflag());
    }

    @Test
    void addReturnMergesFailuresWarningsRowsAndTable() {
        Return target = new Return().setSuccessMsg("mine").setDataList(List.of(row(1, "a")));
        target.getDataTable().put("a", 1);

        // Merging a successful result keeps only target's own success message, "mine", while its
        // warning is appended.
        Return succeeded = new Return().setSuccessMsg("theirs").setWarnMsg("w");
        target.addReturn(succeeded);
        assertTrue(target.isSuccessflag());
        assertEquals(List.of(new Message("", "mine")), target.getMsgList());
        assertEquals(List.of(new Message("", "w")), target.getWarnList());

        Return failed = new Return("bad").setDataList(List.of(row(2, "b")));
        failed.getDataTable().put("a", 2);
        failed.getDataTable().put("b", 3);
        // Merging a failure switches target's message list to the failures. Rows are appended
        // after target's own row, and a duplicate table key takes the later value, so a becomes 2.
        // The null argument changes nothing.
        target.addReturn(failed).addReturn(null);
        assertEquals(List.of(new Message("", "bad")), target.getMsgList());
        assertEquals(List.of(row(1, "a"), row(2, "b")), target.getDataList());
        assertEquals(Map.of("a", 2, "b", 3), target.getDataTable());
    }

    @Test
    void dataRows() {
        // The trailing string is an exclude name. The rows stay Maps, so the recorded row type is
        // null.
        Return ret = new Return().setDataList(List.of(row(1, "a")), "name");
        // msg is kept and read again after later setters on ret, so the asserts below expect it to
        // follow those changes.
        ReturnMsg msg = ret.msg();
        assertEquals(List.of(row(1, "a")), ret.getDataList());
        assertNull(msg.getDataListClassType());
        assertEquals(List.of("name"), msg.getDataListExcludes());
        // Each Map row is converted into a new Row through Jackson.
        assertEquals("a", ret.getDataList(Row.class).get(0).name);

        Row typed = new Row();
        typed.id = 7;
        ret.setDataList4includes(List.of(typed), Row.class, "id");
        List<?> rows = ret.getDataList();
        // A typed row comes back as the same object, not as a converted copy.
        assertSame(typed, rows.get(0));
        assertEquals(Row.class, msg.getDataListClassType());
        assertEquals(List.of("id"), msg.getDataListIncludes());
        assertEquals(7, ret.getDataList(Row.class).get(0).id);

        // A null list leaves an empty list and resets the row type to null.
        ret.setDataList(null);
        assertTrue(ret.getDataList().isEmpty());
        assertNull(msg.getDataListClassType());
    }

    @Test
    void dataTable() {
        Map<String, Object> table = new HashMap<>();
        table.put("count", 5);
        table.put("row", row(1, "a"));
        // Exclude names given as varargs and as a List build up in call order: x, y, then z.
        Return ret = new Return().setDataTable(table)
                .setDataTableExcludes("x", "y").setDataTableExcludes(List.of("z"))
                .setDataTableIncludes("count");
        assertEquals(table, ret.getDataTable());
        assertEquals(List.of("x", "y", "z"), ret.getDataTableExcludes());
        assertEquals(List.of("count"), ret.getDataTableIncludes());
        // Integer 5 converts to Long 5 and a Map value converts to a Row. A missing key gives null
        // rather than an error.
        assertEquals(5L, ret.msg().getDataTable("count", Long.class));
        assertEquals("a", ret.msg().getDataTable("row", Row.class).name);
        assertNull(ret.msg().getDataTable("missing", Long.class));
    }

    @Test
    void setDataTableCopiesObjectFields() {
        User first = new User();
        first.name = "ann";
        first.birthday = new GregorianCalendar(2020, 0, 2).getTime();
        // otherProperty also has a user_name entry, but the asserts expect the field value, not
        // this entry, under that key.
        first.getOtherProperty().put("user_name", "base");
        first.getOtherProperty().put("extra", "x");
        User second = new User();
        second.name = "bob";
        second.age = 40;

        // A null sits between the two objects and must not fail. The second User's name and age
        // end up in the table, while the extra key from the first User's otherProperty stays,
        // because the second adds none.
        Map<String, Object> table = new Return().setDataTable(first, null, second).getDataTable();
        assertEquals("bob", table.get("user_name"));
        assertEquals(40, table.get("age"));
        assertEquals("x", table.get("extra"));
        assertFalse(table.containsKey("password"));
        assertFalse(table.containsKey("name"));

        table = new Return().setDataTable(first).getDataTable();
        assertEquals("ann", table.get("user_name"));
        // The Date follows its JsonFormat pattern and becomes text, while the LocalDate is left as
        // a LocalDate object.
        assertEquals("2020-01-02", table.get("birthday"));
        assertEquals(30, table.get("age"));
        assertEquals(LocalDate.of(2021, 3, 4), table.get("joined"));
    }

    @Test
    void wrapperReturnRebuildsFromJson() {
        // In this JSON, msg holds objects that each map one code to its text, data holds the rows
        // and defmap holds the table. Flag fail makes the result a failure, and the text " bad "
        // is expected trimmed.
        String json = "{\"flag\":\"fail\",\"msg\":[{\"E1\":\" bad \"}],"
                + "\"data\":[{\"id\":1,\"name\":\"a\"}],\"defmap\":{\"total\":2}}";
        Return failed = Return.wrapperReturn(json);
        assertThrows(BusinessException.class, failed::msg);
        assertEquals(List.of(new Message("E1", "bad")), failed.getMsgList());
        assertEquals(List.of(row(1, "a")), failed.getDataList());
        assertEquals(Map.of("total", 2), failed.getDataTable());

        // Passing Row.class turns the rows into Row objects and records Row as the row type.
        Return typed = Return.wrapperReturn(json, Row.class);
        List<?> rows = typed.getDataList();
        assertEquals("a", ((Row) rows.get(0)).name);
        assertEquals(Row.class, typed.setAutoRollback(false).msg().getDataListClassType());

        Return warn = Return.wrapperReturn("{\"flag\":\"warn\",\"msg\":[{\"W1\":\"w\"}]}");
        assertTrue(warn.isSuccessflag() && warn.isWarning());
        // A non-string message value, such as 1, becomes the text "1".
        Return success = Return.wrapperReturn("{\"flag\":\"success\",\"msg\":[{\"S1\":1}]}");
        assertEquals(List.of(new Message("S1", "1")), success.getMsgList());

        // Null or blank JSON gives an empty successful result instead of an error, while non-JSON
        // text and a JSON array both throw.
        for (String empty : new String[] {null, " "}) {
            Return ret = Return.wrapperReturn(empty);
            assertTrue(ret.isSuccessflag() && ret.getDataList().isEmpty() && ret.getDataTable().isEmpty());
        }
        assertThrows(BusinessException.class, () -> Return.wrapperReturn("not json"));
        assertThrows(BusinessException.class, () -> Return.wrapperReturn("[1]"));
    }

    @Test
    void setReturnMsgCopiesAndExceptionGivesFailedResult() {
        Return source = new Return("bad").setWarnMsg("w").setDtildMsg("d")
                .setDataList(List.of(row(1, "a"))).setDataTableIncludes("k");
        source.getDataTable().put("k", 1);
        // setReturnMsg replaces the old success message with the source's failure. The copied
        // table is a separate map, so changing it leaves the source's table unchanged.
        Return copy = new Return().setSuccessMsg("old").setReturnMsg(source.setAutoRollback(false).msg());
        assertFalse(copy.isSuccessflag());
        assertEquals(source.getMsgList(), copy.getMsgList());
        assertEquals(source.getWarnList(), copy.getWarnList());
        assertEquals(source.getDtildMsg(), copy.getDtildMsg());
        assertEquals(source.getDataList(), copy.getDataList());
        assertEquals(source.getDataTable(), copy.getDataTable());
        assertEquals(List.of("k"), copy.getDataTableIncludes());
        copy.getDataTable().put("k", 2);
        assertEquals(1, source.getDataTable().get("k"));

        // An exception built from text alone still gives a failed ReturnMsg that holds that text
        // as a message with an empty code.
        ReturnMsg fromException = new BusinessException("oops").getReturnMsg();
        assertFalse(fromException.isSuccessflag());
        assertEquals(List.of(new Message("", "oops")), fromException.getMsgList());
    }
}
