// Replacement for the network library's web service; Retrofit builds it.
package com.bazooka.networklibs.core;

public interface ApiService {
}
