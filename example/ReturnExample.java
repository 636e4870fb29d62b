/*
 * Runs Return through three cases in order: a successful result read back through msg(), a failed
 * result whose msg() throws BusinessException, and a result rebuilt from JSON taken from the first
 * argument or SAMPLE.
 */
import com.evvivex.msg.Return;
import com.evvivex.msg.ReturnMsg;
import com.evvivex.msg.exception.BusinessException;

import java.util.List;
import java.util.Map;

/**
 * Example: builds a Return, reads it through msg(), catches the exception of a failed result and
 * rebuilds a result from JSON (the first argument, or the sample below).
 */
public class ReturnExample {

    private static final String SAMPLE = "{\"flag\":\"warn\",\"msg\":[{\"W1\":\"stock is low\"}],"
            + "\"data\":[{\"id\":1,\"name\":\"pen\"}],\"defmap\":{\"total\":1}}";

    public static void main(String[] args) {
        Return ret = new Return().setSuccessMsg("saved")
                .setDataList(List.of(Map.of("id", 1, "name", "pen"), Map.of("id", 2, "name", "ink")))
                .setDataTable(Map.of("total", 2));
        ReturnMsg msg = ret.msg();
        System.out.println("rows: " + msg.getDataList());
        // The table holds Integer 2, and asking for Long.class converts it, so a Long is printed.
        System.out.println("total: " + msg.getDataTable("total", Long.class));

        try {
            // A Return built from one string is a failure, so msg() throws instead of returning.
            new Return("stock is empty").msg();
        } catch (BusinessException e) {
            System.out.println("failed: " + e.getMessage());
        }

        Return parsed = Return.wrapperReturn(args.length > 0 ? args[0] : SAMPLE);
        // SAMPLE's warn flag makes both values true, because warnings do not count as failure.
        System.out.println("success: " + parsed.isSuccessflag() + ", warning: " + parsed.isWarning());
        parsed.getMsgList().forEach(m -> System.out.println("message: " + m.getMsgInfo()));
        parsed.getWarnList().forEach(m -> System.out.println("warning: " + m.getMsgInfo()));
        System.out.println("rows: " + parsed.getDataList());
        System.out.println("table: " + parsed.getDataTable());
    }
}
