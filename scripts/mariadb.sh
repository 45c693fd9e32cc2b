#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it, and creates the database
# and user that src/main/resources/application.yml names (DB_NAME, DB_USER, DB_PASSWORD).
set -eu
DB_NAME=${DB_NAME:-springdoc_openapi}
DB_USER=${DB_USER:-springdoc}
DB_PASSWORD=${DB_PASSWORD:-springdoc}
SUDO=$([ "$(id -u)" = 0 ] || echo sudo)
if ! command -v mariadbd >/dev/null; then
  $SUDO apt-get update
  $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
  $SUDO service mariadb start
fi
$SUDO mariadb -e "CREATE DATABASE IF NOT EXISTS \`$DB_NAME\`;
  CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
  GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';"
