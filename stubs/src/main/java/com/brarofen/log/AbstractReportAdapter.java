// Stand-in for the Wandoujia SDK's com.brarofen.log.AbstractReportAdapter: base of the report adapters.
package com.brarofen.log;

public abstract class AbstractReportAdapter implements IReportAdapter {
}
