/*
 * Collects the clauses of one SQL SELECT statement in separate buffers and joins them in a fixed
 * order when getQuery is called. Callers add pieces through the add and append methods, each of
 * which puts a separator before every piece but the first. The static helpers build the matching
 * bind arguments, a run of placeholders, or an inline escaped list.
 */
package com.melmebex.db;

import android.database.DatabaseUtils;

import java.util.Collection;
import java.util.List;

public class QueryBuilder {
	public String				select;
	public StringBuilder		from;
	public StringBuilder		joins;
	public StringBuilder		where;
	public StringBuilder		groupBy;
	public StringBuilder		having;
	public StringBuilder		orderBy;
	public StringBuilder		query;
	/**
	 * Null means no LIMIT clause is written.
	 */
	public Integer				limit;

	/**
	 * Leaves select null, so setSelect or addSelect must run before getQuery, because a
	 * StringBuilder cannot be built from null.
	 */
	public QueryBuilder() {

		from = new StringBuilder();
		joins = new StringBuilder();
		where = new StringBuilder();
		groupBy = new StringBuilder();
		having = new StringBuilder();
		orderBy = new StringBuilder();

	}

	public static void addParam(List<String> params, String what, int howMany) {
		for (int i = 0; i < howMany; i++)
			params.add(what);
	}

	public static void addParams(List<String> params,
			String[] what) {
		if (what != null)
			for (int i = 0; i < what.length; i++)
				params.add(what[i]);
	}

	/**
	 * Creates a set of "?" to be used in a query for variables. i.e. the
	 * <code>howMany</code> is 3 it will return the string "?,?,?"
	 */
	public static String createQueryPlaceholders(int howMany) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < howMany; i++) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append("?");
		}
		return sb.toString();
	}

	/**
	 * Quotes each value with sqlEscapeString, which wraps it in single quotes and doubles inner
	 * quotes, so {a, b'c} gives 'a','b''c' for inline use.
	 */
	public static String paramsToString(Collection<String> params) {
		StringBuilder sb = new StringBuilder();
		for (String param : params) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(DatabaseUtils.sqlEscapeString(param));
		}
		return sb.toString();
	}

	public QueryBuilder(String select) {
		this.select = select;
		from = new StringBuilder();
		joins = new StringBuilder();
		where = new StringBuilder();
		groupBy = new StringBuilder();
		having = new StringBuilder();
		orderBy = new StringBuilder();
	}

	public void addFrom(String add) {
		if (from.length() > 0)
			from.append(", ");
		from.append(add);
	}

	public void addGroup(String add) {
		if (groupBy.length() > 0)
			groupBy.append(", ");
		groupBy.append(add);
	}

	public void addHaving(String add) {
		if (having.length() > 0)
			having.append(", ");
		having.append(add);
	}

	public void addJoin(String add) {
		if (joins.length() > 0)
			joins.append(" ");
		joins.append(add);
	}

	public void addOrder(String add) {
		if (orderBy.length() > 0)
			orderBy.append(", ");
		orderBy.append(add);
	}

	/**
	 * The first call adds the SELECT keyword; later calls append with a comma and no space.
	 */
	public void addSelect(String add) {
		if (select == null)
			select = "SELECT " + add;
		else
			select += "," + add;
	}

	/**
	 * Joins where terms with OR, while appendAnd joins with AND; mixing them adds no parentheses,
	 * so a OR b AND c follows SQL precedence.
	 */
	public void append(String toAppend) {
		if (where.length() > 0)
			where.append(" OR ");
		where.append(toAppend);
	}

	public void appendAnd(String toAppend) {
		if (where.length() > 0)
			where.append(" AND ");
		where.append(toAppend);
	}

	/**
	 * Rebuilds the query field on each call; empty clauses are skipped and each clause ends with a
	 * space, so the text keeps a trailing space.
	 */
	public String getQuery() {
		query = new StringBuilder(select);
		query.append(" ");
		if (from.length() > 0)
			query.append("FROM ").append(from).append(" ");
		if (joins.length() > 0)
			query.append(joins).append(" ");
		if (where.length() > 0)
			query.append("WHERE ").append(where).append(" ");
		if (groupBy.length() > 0)
			query.append("GROUP BY ").append(groupBy).append(" ");
		if (having.length() > 0)
			query.append("HAVING ").append(having).append(" ");
		if (orderBy.length() > 0)
			query.append("ORDER BY ").append(orderBy).append(" ");
		if (limit != null)
		{
			query.append("LIMIT ").append(Integer.toString(limit)).append(" ");
		}
		return query.toString();
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	@Override
	public String toString() {
		return getQuery();
	}

}
