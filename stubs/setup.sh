#!/usr/bin/env bash
# Sets up the stand-ins that the tests and demos run on, on a Debian machine, as root. Safe to run
# twice.
#   display: Xvfb (run programs under xvfb-run -a)
#   printer: CUPS with the cups-pdf printer "PDF" as the default destination; lpr (cups-bsd) is
#            how Java spools a job; poppler-utils reads the PDFs back
#   sound:   ALSA's file plugin (stubs/asound.conf) in place of a sound card
set -e
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y maven openjdk-17-jdk xvfb xauth cups cups-bsd printer-driver-cups-pdf \
  poppler-utils libasound2

# There is no service manager: start the CUPS scheduler when it is not running.
if ! lpstat -r | grep -q "scheduler is running"; then
  cupsd
  for i in $(seq 1 30); do
    lpstat -r | grep -q "scheduler is running" && break
    sleep 1
  done
fi
lpadmin -p PDF -E -v cups-pdf:/ -m lsb/usr/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
