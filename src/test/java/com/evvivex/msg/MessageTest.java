/*
 * JUnit tests for the text that Message and BusinessException build. They check that code and
 * remark are trimmed and that a caller location is added only at DEBUG level.
 */
package com.evvivex.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvivex.logger.Ulog;
import com.evvivex.msg.exception.BusinessException;
import com.evvivex.msg.pojo.Message;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.jupiter.api.Test;

class MessageTest {

    @Test
    void msgInfoShowsCodeAndRemarkAndTraceOnlyAtDebug() {
        assertEquals("E1：E1【bad】", new Message(" E1 ", " bad ").getMsgInfo());
        assertEquals("【only remark】", new Message("", "only remark").getMsgInfo());

        // The level is saved here and restored in finally, so the DEBUG root level does not leak
        // into later tests.
        Level before = Ulog.getLogLevel();
        Configurator.setRootLevel(Level.DEBUG);
        try {
            String info = new Message("", "traced").getMsgInfo();
            // The location text must begin at this test method's own frame, so renaming the method
            // breaks this assert.
            assertTrue(info.startsWith("【traced】【" + MessageTest.class.getName()
                    + ".msgInfoShowsCodeAndRemarkAndTraceOnlyAtDebug("), info);
        } finally {
            Configurator.setRootLevel(before);
        }
    }

    @Test
    void businessExceptionJoinsMessagesWithOneNewline() {
        BusinessException e = new BusinessException("first");
        e.addMessage(new Message("E2", "second"));
        // Messages are joined by exactly one newline, with none at the end.
        assertEquals("【first】\nE2：E2【second】", e.getMessage());
    }
}
