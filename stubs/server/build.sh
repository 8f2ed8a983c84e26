#!/bin/bash
# Builds the API server stand-in (stubs/server) into target/server and makes its TLS keystore.
# Run from the project root.
set -e
mkdir -p target/server
javac -encoding UTF-8 -d target/server stubs/server/*.java
if [ ! -f target/server/keystore.jks ]; then
    keytool -genkeypair -keystore target/server/keystore.jks -storetype JKS \
        -alias api -keyalg RSA -keysize 2048 -validity 3650 \
        -storepass changeit -keypass changeit \
        -dname "CN=api.service.example" \
        -ext "SAN=dns:api.service.example,dns:api.weixin.qq.com,dns:localhost,ip:127.0.0.1" >/dev/null 2>&1
fi
