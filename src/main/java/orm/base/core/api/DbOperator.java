package orm.base.core.api;

import java.util.List;

/**
 * Runs SQL for the rows of one entity type; the table comes from the entity's {@link Table}.
 */
public interface DbOperator<T> {
    List<T> rawQuery(String sql, String[] args, Class<T> cls);

    void execSQL(String sql, Object[] args);
}
