/*
 * Plain mutable holder for a discovered type: its class, a generic flag, its type-argument classes
 * and a nested TypeDiscoverInfo.
 */
package com.pelrovio.gamesdk.net.utilss.reflection;

import java.util.List;

public class TypeDiscoverInfo
{
	// 填参数名字
	public String parameterName;

	// 填要找的类
	public Class<?> parameterType;

	// 填泛型问题
	public boolean isGeneric;
	public List<Class<?>> typeArgumentList;
	public TypeDiscoverInfo extra;
}
