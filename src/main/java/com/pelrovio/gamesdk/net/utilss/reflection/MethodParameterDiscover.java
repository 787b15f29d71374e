/*
 * Converts a reflected method's generic parameter types and its generic return type into
 * TypeDiscoverInfo records, handing each Type to ReflectionUtils.discoverType.
 */
package com.pelrovio.gamesdk.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodParameterDiscover
{
	public static List<TypeDiscoverInfo> discoverParameter(Method m)
	{
		Type[] paramTypeList = m.getGenericParameterTypes();

		List<TypeDiscoverInfo> lsRet = new ArrayList<TypeDiscoverInfo>();
		// Produces one entry per declared parameter in declaration order; a method with no
		// parameters yields an empty list.
		for (Type paramType : paramTypeList)
		{
			TypeDiscoverInfo info = ReflectionUtils.discoverType(paramType);
			lsRet.add(info);
		}

		return lsRet;
	}

	public static TypeDiscoverInfo discoverReturnType(Method m)
	{
		Type returnType = m.getGenericReturnType();
		return ReflectionUtils.discoverType(returnType);
	}
}
